/*
 * Adds nothing to ValidatorForm, so validation comes entirely from the Struts Validator rules.
 */
package br.gov.welsavia.base.biblioteca.struts.forms;

import org.apache.struts.validator.ValidatorForm;

public class SesaForm extends ValidatorForm{
}
