package br.gov.welsavia.base.biblioteca.modelo;

import java.io.Serializable;

/**
 * Classe mãe dos objetos de negócio, possui como objetivo descrever uma classe de negócio.
 * 
 */
public class SesaVO implements Serializable {
}
