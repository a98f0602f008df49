/*
 * Static helpers for the web layer: text checks and conversions for digits, integers, dates and
 * currency; CPF and CNPJ validation by check digits, plus punctuation; HTML colour tags; session
 * cleanup; request forwarding; the user's organisation list; and HTML for a two-level menu. The
 * CPF and CNPJ formatters validate first, so they only ever slice 11 or 14 digits. The date
 * methods share formata under the Utils class lock.
 */
package br.gov.welsavia.base.biblioteca.util;

import br.gov.welsavia.base.biblioteca.excecoes.SesaException;
import br.gov.welsavia.base.biblioteca.modelo.MenuItem;
import br.gov.welsavia.base.seguranca.modelo.LotacaoVO;
import br.gov.welsavia.base.seguranca.modelo.UsuarioVO;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Utils {

	public static final String LISTA = "LISTA";
	public static final String PESQUISA_VO = "PESQUISA_VO";
	/**
	 * One shared SimpleDateFormat instance; SimpleDateFormat is not thread-safe, so formataData
	 * and criaData use it one thread at a time.
	 */
	public static final SimpleDateFormat formata = new SimpleDateFormat("dd/MM/yyyy");
	
	//Cores para as strings
	public static final String CL_VERDE = "'339966'";
	public static final String CL_PRETO = "'000010'";
	public static final String CL_MARRON = "'996633'";
	public static final String CL_ROXO = "'9900FF'";
	public static final String CL_VERMELHO = "'FF0033'";
	public static final String CL_AZUL = "'000099'";
	public static final String CL_MARRON_BOMBOM = "'996666'";
	
	/*
	 * Diz se a string tem ao menos um caractere e apenas digitos.
	 */
	public static boolean isNumber(String texto) {
		char[] arrChar = texto.toCharArray();
		if (arrChar.length < 1)
			return false;

		char character;
		for (int i = 0; i < arrChar.length; i++) {

			character = arrChar[i];
			if (!Character.isDigit(character)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns null for null or blank input; otherwise parses valor untrimmed, so " 12" or a value
	 * beyond int range fails and is rethrown as a plain Exception whose cause is a SesaException.
	 */
	public static Integer criaInteger(String valor) throws Exception{
		try {
			if(valor==null || valor.trim().equals(""))
				return null;
			return new Integer(valor);
		}
		catch(NumberFormatException e){
			throw new Exception(new SesaException("O formato do n\ufffdmero \ufffd inv\ufffdlido"));
		}
	}
	
	public static synchronized String formataData(Date data) {
		return formata.format(data);
	}
	
	/**
	 * Validation guarantees exactly 11 digits after stripping dots and dashes; for example
	 * "11144477735" becomes "111.444.777-35".
	 */
	public static String formataCPF(String cpf) throws SesaException {
        if (!Utils.isValidCPF(cpf)) {
        	throw new SesaException("CPF Inv\ufffdlido.");
        }
        
        cpf = cpf.replaceAll("[.]", "").replaceAll("[-]","");
        cpf = new StringBuilder(cpf.substring(0, 3))
                .append(".").append(cpf.substring(3, 6))
                .append(".").append(cpf.substring(6, 9))
                .append("-").append(cpf.substring(9)).toString(); 
        
        return cpf;
	}
	
	/**
	 * After validation cnpj holds 14 digits, split 2/3/3/4/2: "11222333000181" becomes
	 * "11.222.333/0001-81".
	 */
	public static String formataCNPJ(String cnpj) throws SesaException {
        if (!Utils.isValidCNPJ(cnpj)) {
        	throw new SesaException("CNPJ Inv\ufffdlido.");
        }
        
        cnpj = cnpj.replaceAll("[.]", "").replaceAll("[/]","").replaceAll("[-]","");
        cnpj = new StringBuilder(cnpj.substring(0, 2))
                .append(".").append(cnpj.substring(2, 5))
                .append(".").append(cnpj.substring(5, 8))
                .append("/").append(cnpj.substring(8, 12))
                .append("-").append(cnpj.substring(12)).toString(); 
        
        return cnpj;  
	}
	
	/**
	 * The parser is lenient by default, so an out-of-range day or month rolls over instead of
	 * failing, and text after a valid date is ignored; unparseable input throws ParseException.
	 */
	public static synchronized Date criaData(String strdata) throws ParseException {
			return formata.parse(strdata);
	}

	public static void removeListasDaSessao(HttpSession session) {
		Enumeration atributos = session.getAttributeNames();
		while (atributos.hasMoreElements()) {
			String nomeAtributo = (String) atributos.nextElement();
			
			if (nomeAtributo.startsWith(LISTA)) {
				session.removeAttribute(nomeAtributo);
			}
			
			// This is not an else-if: a name matching both tests is removed twice, and the second
			// call has no effect.
			if (nomeAtributo.endsWith(PESQUISA_VO)) {
				session.removeAttribute(nomeAtributo);
			}
		}
	}
	
	/**
	 * color must be one of the CL_ constants, quotes included; for example ColorirString("x",
	 * CL_AZUL) gives <FONT COLOR='000099' >x</FONT>. Any other value returns an empty string,
	 * dropping campo, and a null color throws NullPointerException.
	 */
	public static String ColorirString(String campo,String color){
		if( color.equals(CL_VERDE) )
			return new String("<FONT COLOR=" + CL_VERDE + " >" + campo + "</FONT>");
		if( color.equals(CL_PRETO) )
			return new String("<FONT COLOR=" + CL_PRETO +" >" + campo + "</FONT>");
		if( color.equals(CL_MARRON) )
			return new String("<FONT COLOR=" + CL_MARRON +" >" + campo + "</FONT>");
		if( color.equals(CL_ROXO) )
			return new String("<FONT COLOR=" + CL_ROXO +" >" + campo + "</FONT>");
		if( color.equals(CL_AZUL) )
			return new String("<FONT COLOR=" + CL_AZUL +" >" + campo + "</FONT>");
		if( color.equals(CL_VERMELHO) )
			return new String("<FONT COLOR=" + CL_VERMELHO +" >" + campo + "</FONT>");
		if( color.equals(CL_MARRON_BOMBOM) )
			return new String("<FONT COLOR=" + CL_MARRON_BOMBOM +" >" + campo + "</FONT>");
		return new String("");
	}
	
	
    /**
     * Accepts 11 digits with optional dots and dashes and checks both trailing check digits with
     * mod-11 sums. Null, empty, short or non-digit input, and strings of one repeated digit,
     * return false.
     */
    public static boolean isValidCPF(String cpf) {  

        Pattern p = null;
        Matcher m = null;
        if (cpf == null || "".equals(cpf)) {
        	return false;
        }
        cpf = cpf.replaceAll("[.]", "").replaceAll("[-]","");
        if (cpf.length() < 11) {
        	return false;
        }
        
        p = Pattern.compile("[0-9]{11}");
        m = p.matcher(cpf);
        if (!m.matches()) {
        	return false;
        }
        
        // rejeita CPFs formados por um unico digito repetido
        p = Pattern.compile("([0-9])\\1{10}");
        m = p.matcher(cpf);
        if (m.matches()) {
        	return false;
        }

        int sm, i, r, num, peso;
        
            // primeiro digito verificador
            sm = 0;
            peso = 11;
            char[] digitos;
            digitos = new char[11];
    		// Copies all 11 characters but sums only the first nine, with weights 10 down to 2.
    		// For example, 111444777 sums to 162, and 162 % 11 = 8, so the first check digit is 11
    		// - 8 = 3.
    		for (i = 0; i < 11; i++) {
    			digitos[i] = cpf.charAt(i);
    			if (i < 9){
                    sm = sm + (Integer.parseInt(""+digitos[i]))*(--peso);
                }
    		}
    		
            r = sm % 11;
            if (r < 2){
                digitos[9] = '0';
            }
            else{
                digitos[9] = (""+(11-r)).charAt(0);
            }

            // segundo digito verificador
            sm = 0;
            peso = 11;
            // Weights 11 down to 2 over the nine digits plus the computed first check digit; for
            // 1114447773 the sum is 204 and the remainder is 6, so the second check digit is 5.
            for (i=0; i<10; i++){
            	num = (Integer.parseInt(""+digitos[i]));
                sm = sm + num * peso--;
            }
            r = sm % 11;
            if (r < 2){
                digitos[10] = '0';
            }
            else{
                digitos[10] = (""+(11-r)).charAt(0);
            }

            if (cpf.charAt(9) == digitos[9] && cpf.charAt(10) == digitos[10]){
            	return true;
            }
            else {
            	return false;
            }
    }
  
    /**
     * Uses the same mod-11 scheme for 14-digit CNPJs, with dots, slash and dash allowed; null,
     * empty, short or non-digit input returns false.
     */
    public static boolean isValidCNPJ(String cnpj) {
    	
    	Pattern p = null;
    	Matcher m = null;
        if (cnpj == null || "".equals(cnpj)) {
        	return false;
        }
        cnpj = cnpj.replaceAll("[.]", "").replaceAll("[/]","").replaceAll("[-]","");
        if (cnpj.length() < 14) {
        	return false;
        }
        
        p = Pattern.compile("[0-9]{14}");
        m = p.matcher(cnpj);
        if (!m.matches()) {
        	return false;
        }
        

        int soma = 0, dig, r;
        char[] digitos;
		// o primeiro digito verificador usa os pesos a partir da segunda posicao
		int[] pesos = {6,5,4,3,2,9,8,7,6,5,4,3,2};
		digitos = new char[14];
		
        // Sums the first 12 digits with pesos[1..12]; for 112223330001 the sum is 102, and 102 %
        // 11 = 3, giving check digit 8.
        for (int i = 0; i < 12; i++) {
			digitos[i] = cnpj.charAt(i);
			soma += Integer.parseInt(""+digitos[i])*pesos[i+1];
		}
        
        r = soma % 11;
		if (r < 2)
			digitos[12] = '0';
		else
			digitos[12] = (""+(11-r)).charAt(0);

		soma = 0;
		// The second digit uses all 13 digits, including the computed one, against every entry of
		// pesos; for 1122233300018 the sum is 120, remainder 10, giving 11 - 10 = 1.
		for (int i = 0; i < 13; i++) {
			dig = Integer.parseInt(""+digitos[i]);
			soma += dig*pesos[i];
		}

		r = soma % 11;
		if (r < 2)
			digitos[13] = '0';
		else
			digitos[13] = (""+(11-r)).charAt(0);
		
        if((cnpj.charAt(12)==digitos[12]) && (cnpj.charAt(13)==digitos[13])){
        	return true;
        } else {
        	return false;
        }
    }
    
    /**
     * Grouping and decimal symbols come from the default locale, so input must follow it. Parsing
     * stops at the first unusable character and throws ParseException only when no number starts
     * the text.
     */
    public static double strCurrencyToDouble(String valorMoeda) throws Exception{
	    DecimalFormat df = new DecimalFormat( "#,###,##0.00" );
	    
        return df.parse(valorMoeda).doubleValue();
	}
    
    /**
     * Always writes two decimals grouped in thousands, rounding half-even; with comma grouping and
     * a dot decimal, 1234.5 gives "1,234.50".
     */
    public static String doubleToStrCurrency(double valor){
	    DecimalFormat df = new DecimalFormat( "#,###,##0.00" );
	    
	    return df.format(valor);
	}
    
    /**
     * True for an empty array or when every entry is null or ""; a blank " " counts as filled, and
     * a null array throws NullPointerException.
     */
    public static boolean isAllEmpty(String[] campos){
    	for(int i=0; i<campos.length; i++){
    		if (campos[i] != null && campos[i].length() > 0){
    			return false;
    		}
    	}
    	
    	return true;
    }
    
    /*
     * Encaminha a requisicao para a url informada
     */
	public static void doRedirect(HttpServletRequest request, HttpServletResponse response, String url) throws ServletException, IOException{
		// This is a server-side forward, not an HTTP redirect: the browser URL stays the same, and
		// forwarding after the response is committed throws IllegalStateException.
		RequestDispatcher rd = request.getRequestDispatcher(url);
		rd.forward(request,response);
    }
	
	/**
	 * Builds "(a,b,c)" from the session user's lotacoes; with no lotacoes the result is "()".
	 */
	public static String getListOrgaoUsuario(HttpServletRequest request) throws ServletException{
		// With no USUARIOVO attribute, usuario is null and the next line throws
		// NullPointerException. For example, seqOrg values 3 and 7 give "(3,7)".
		UsuarioVO usuario = (UsuarioVO)request.getSession().getAttribute("USUARIOVO");

		List<LotacaoVO> lotacoes = usuario.getLotacoes();
		StringBuffer buffer = new StringBuffer();
		buffer.append("(");
		for (LotacaoVO lotacao : lotacoes){
			buffer.append(lotacao.getSeqOrg()).append(",");
		}
		
		if (!lotacoes.isEmpty()) buffer.deleteCharAt(buffer.length()-1);

		buffer.append(")");
		
		return buffer.toString();
	}
	
	/**
	 * Super users match any orgaoID without a list check. Otherwise orgaoID.equals is called for
	 * each lotacao, so a null orgaoID throws NullPointerException once the list is non-empty.
	 */
	public static boolean isOrgaoUsuario(UsuarioVO usuario, String orgaoID){
		boolean encontrei = false;

		if(usuario.isSuperUsuario()) return true;

		List<LotacaoVO> lotacoes = usuario.getLotacoes();
		for (LotacaoVO lotacao : lotacoes){
			if(orgaoID.equals(lotacao.getSeqOrg())){
				encontrei = true;
				break;
			}
		}
		return encontrei;
	}	
	
	
	/**
	 * Writes the top bar into menu and collects the submenus in menuFilho, appended after the bar
	 * closes, so every submenu div follows the whole list. Each top link's rel equals its submenu
	 * div's id. Children of a child item are not rendered.
	 */
	public static StringBuffer montaMenu(List<MenuItem> tree){
		StringBuffer menu = new StringBuffer();
		StringBuffer menuFilho = new StringBuffer();
		
		menu.append("\n<div class=\"chromestyle\" id=\"chromemenu\">");
		menu.append("\n<ul>");
		
		
		for (MenuItem pai : tree){
			menu.append("\n\t<li><a href=\"")
				.append(pai.getHref()).append("\" rel=\"").append(pai.getId()).append("\">")
				.append(pai.getName())
				.append("</a></li>");

			menuFilho.append("\n<div id=\"").append(pai.getId()).append("\" class=\"").append(pai.getCss()).append("\" style=\"").append((pai.getStyle()==null)? "": pai.getStyle()).append("\">");
			for (MenuItem filho : pai.getItens()){
				menuFilho.append("\n\t<a href=\"")
					.append(filho.getHref())
					.append("\">").append(filho.getName()).append("</a>");
				
			}
			menuFilho.append("\n</div>");
			
		}
		
		
		menu.append("\n</ul>");
		menu.append("\n</div>");
		
		menu.append(menuFilho.toString());

		return menu;
	}

	
}
