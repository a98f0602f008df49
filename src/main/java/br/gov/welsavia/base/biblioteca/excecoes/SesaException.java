package br.gov.welsavia.base.biblioteca.excecoes;

import java.sql.SQLException;
import java.util.StringTokenizer;

public class SesaException extends Exception {

	private String message;

	public SesaException(Exception _exception) {
		super();
		exception = _exception;
		// Builds the message from the wrapped exception's class name and text, so getMessage and
		// toString never return null on this path.
		message = _exception.getClass().getName() + " - " + exception.getMessage();
	}
	/**
	 * @see java.lang.Throwable#getLocalizedMessage()
	 */
	public String getLocalizedMessage() {
		return super.getLocalizedMessage();
	}

  /** Creates a new instance of SesaException */
  public SesaException() {
    super();
  }
  
  public SesaException(String _message) {
    super();
    message = _message;
  }

  /** Returns the string representation of the exception
   * @return A string representation
   */
  public String toString() {
    // With the no-argument constructor message is never set, and the class name stands for it.
    return message != null ? message : super.toString();
  }

  public String getMessage() {
		return message;
	}	
  
  public String htmlBlink(String message) {
      return "<BLINK>" + message + "</BLINK>";
  }
  
  private Exception exception;
	
	public String getMensagemFormatada() {
		String mensagem = "";
	  // Only a wrapped SQLException gets the shortened first-line message; every other case
	  // returns the stored message unchanged.
	  if (exception instanceof SQLException){
			mensagem = formataMensagem();
	  }
	  else {
	    mensagem = getMessage();
	  }
		return mensagem;
	}
	
	private String formataMensagem() {
		String mensagem = exception.toString();
		// Only the first line of the exception text is kept; later lines are dropped.
		StringTokenizer tokenizer = new StringTokenizer(mensagem, "\n");
    if (tokenizer.hasMoreTokens()) {
	    mensagem = tokenizer.nextToken();
			int pos = mensagem.indexOf("ORA-");
			// skips the "ORA-nnnnn: " prefix
			if (pos >= 0) {
				pos += 11;
		    mensagem = mensagem.substring(pos,mensagem.length());
			}
    }
		return mensagem;
	}
}
