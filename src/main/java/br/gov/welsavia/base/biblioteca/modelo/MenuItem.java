package br.gov.welsavia.base.biblioteca.modelo;

import java.util.ArrayList;
import java.util.List;

/**
 * Item do menu: um item pai com seus filhos em getItens(). O css padrão é a classe das divs do
 * menu drop-down (Chrome) que Utils.montaMenu escreve.
 */
public class MenuItem extends SesaVO {

    private String id;
    private String name;
    private String href;
    private String style;
    /**
     * Every item starts with this class. Any single item can replace it.
     */
    private String css = "dropmenudiv";
    /**
     * getItens returns this list itself, so children added through it belong to the item. A new
     * item has no children.
     */
    private List<MenuItem> itens = new ArrayList<MenuItem>();

    public void addItem(MenuItem item) {
        itens.add(item);
    }

    public List<MenuItem> getItens() {
        return itens;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getHref() {
        return href;
    }
    public void setHref(String href) {
        this.href = href;
    }
    public String getStyle() {
        return style;
    }
    public void setStyle(String style) {
        this.style = style;
    }
    public String getCss() {
        return css;
    }
    public void setCss(String css) {
        this.css = css;
    }
}
