package br.gov.welsavia.base.biblioteca.util;

import br.gov.welsavia.base.biblioteca.excecoes.SesaException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Opens, logs in and closes a new FTP connection for each call; a file or folder the server
 * refuses gives false (null when listing), and any exception is rethrown as SesaException with
 * only the message kept.
 */
public class FTPCliente {
	/**
	 * Values passed to setFileType.
	 */
	public static final int ASCII_FILE_TYPE = FTP.ASCII_FILE_TYPE;
	public static final int BINARY_FILE_TYPE = FTP.BINARY_FILE_TYPE;

	public static boolean enviarArquivo(String servidor, String usuario, String senha, String arquivo, int tipo)
	throws SesaException {
		
		boolean resultado = false;
		FTPClient ftp = new FTPClient();
		try {
			ftp.connect(servidor);

			// A connect with no positive completion reply disconnects before throwing, so the
			// socket is not left open.
			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
				ftp.disconnect();
				throw new SesaException("N\ufffdo foi poss\ufffdvel conectar-se ao servidor "+ servidor);
			}
			// The boolean result of login is not checked; a failed login shows up as a later
			// failure.
			ftp.login(usuario, senha);

			ftp.setFileType(tipo);

			File file = new File(arquivo);
			InputStream is = new FileInputStream(file);
			String nomeArquivo = file.getName();
			// Stores under the local file name only, in the server's current directory; false
			// when the server refuses the file.
			try {
				resultado = ftp.storeFile(nomeArquivo, is);
			} finally {
				is.close();
			}
			
			ftp.logout();
			ftp.disconnect();
		} catch (Exception e) {
			throw new SesaException(e.getMessage());
		}
		return resultado;
	}
	
	public static boolean receberArquivo(String servidor, String usuario, String senha, String pastaServidor, String pastaDestino, String arquivo)
	throws SesaException {
		
		boolean resultado = false;
		FTPClient ftp = new FTPClient();
		try {
			ftp.connect(servidor);

			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
				ftp.disconnect();
				throw new SesaException("N\ufffdo foi poss\ufffdvel conectar-se ao servidor "+ servidor);
			}
			ftp.login(usuario, senha);
			resultado = ftp.changeWorkingDirectory(pastaServidor);
			
			// A missing server folder gives false. A null or empty name skips the download but
			// still returns true; a file the server does not send is removed and gives false.
			if (resultado && arquivo !=null && arquivo.length()>0) {
				File file = new File(pastaDestino+File.separator+arquivo);
				FileOutputStream fos = new FileOutputStream(file);
				try {
					resultado = ftp.retrieveFile(arquivo, fos);
				} finally {
					fos.close();
				}
				if (!resultado) file.delete();
			}

			ftp.logout();
			ftp.disconnect();
		} catch (Exception e) {
			throw new SesaException(e.getMessage());
		}
		return resultado;
	}
	
	public static String[] listarArquivos(String servidor, String usuario, String senha, String pastaServidor, String pastaDestino, String padrao)
	throws SesaException {
		FTPClient ftp = new FTPClient();
		try {
			ftp.connect(servidor);

			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
				ftp.disconnect();
				throw new SesaException("N\ufffdo foi poss\ufffdvel conectar-se ao servidor "+ servidor);
			}
			ftp.login(usuario, senha);
			// Lists the names in pastaServidor that match padrao (all of them when null); a missing
			// folder gives null, and listNames may return null too, straight to the caller.
			String[] arquivos = null;
			if (ftp.changeWorkingDirectory(pastaServidor))
				arquivos = ftp.listNames(padrao);
			
			ftp.logout();
			ftp.disconnect();
			return arquivos;
		} catch (Exception e) {
			throw new SesaException(e.getMessage());
		}
	}
	
}
