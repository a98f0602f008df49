/*
 * Runs FTPCliente's upload, listing and download against an Apache FtpServer started before each
 * test and stopped after it. The server roots a single user at a temporary folder seeded with
 * entrada/lote.txt and entrada/lote.pdf, so each call's result can be checked against real files.
 * Server refusals must come back as false, while a missing server must raise SesaException.
 */
package br.gov.welsavia.base.biblioteca.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.welsavia.base.biblioteca.excecoes.SesaException;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FTPCliente contra um FtpServer embutido em 127.0.0.1, na porta padrão (21), que o cliente usa.
 */
public class FTPClienteTest {

    @Rule
    public TemporaryFolder pastas = new TemporaryFolder();

    private FtpServer servidor;
    private File raiz;

    @Before
    public void iniciar() throws Exception {
        raiz = pastas.newFolder("servidor");
        new File(raiz, "entrada").mkdir();
        Files.write(new File(raiz, "entrada/lote.txt").toPath(), "conteudo".getBytes());
        Files.write(new File(raiz, "entrada/lote.pdf").toPath(), "pdf".getBytes());
        BaseUser usuario = new BaseUser();
        usuario.setName("ftp");
        usuario.setPassword("ftp");
        usuario.setHomeDirectory(raiz.getAbsolutePath());
        // WritePermission lets the user store files; without it the upload would be refused.
        usuario.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
        FtpServerFactory fabrica = new FtpServerFactory();
        fabrica.getUserManager().save(usuario);
        ListenerFactory escuta = new ListenerFactory();
        escuta.setServerAddress("127.0.0.1");
        // Port 21 is bound because the client calls take no port argument; the test cannot start
        // where that port is taken or needs privileges.
        escuta.setPort(21);
        fabrica.addListener("default", escuta.createListener());
        servidor = fabrica.createServer();
        servidor.start();
    }

    @After
    public void parar() {
        servidor.stop();
    }

    @Test
    public void enviaListaERecebe() throws Exception {
        File arquivo = pastas.newFile("dados.txt");
        Files.write(arquivo.toPath(), "enviado".getBytes());
        // The upload lands in the user's home, the server root, since no remote folder is passed.
        assertTrue(FTPCliente.enviarArquivo("127.0.0.1", "ftp", "ftp", arquivo.getPath(), FTPCliente.BINARY_FILE_TYPE));
        assertEquals("enviado", new String(Files.readAllBytes(new File(raiz, "dados.txt").toPath())));

        // The *.txt filter leaves only lote.txt of the two seeded files; with a null filter both
        // come back.
        assertArrayEquals(new String[] { "lote.txt" }, FTPCliente.listarArquivos("127.0.0.1", "ftp", "ftp", "/entrada", null, "*.txt"));
        assertEquals(2, FTPCliente.listarArquivos("127.0.0.1", "ftp", "ftp", "/entrada", null, null).length);

        File destino = pastas.newFolder("destino");
        assertTrue(FTPCliente.receberArquivo("127.0.0.1", "ftp", "ftp", "/entrada", destino.getPath(), "lote.txt"));
        assertEquals("conteudo", new String(Files.readAllBytes(new File(destino, "lote.txt").toPath())));

        // Recusas do servidor: senha errada no envio, arquivo que não existe no recebimento.
        assertFalse(FTPCliente.enviarArquivo("127.0.0.1", "ftp", "errada", arquivo.getPath(), FTPCliente.BINARY_FILE_TYPE));
        // A refused download returns false and leaves no local file behind.
        assertFalse(FTPCliente.receberArquivo("127.0.0.1", "ftp", "ftp", "/entrada", destino.getPath(), "falta.txt"));
        assertFalse(new File(destino, "falta.txt").exists());
    }

    @Test
    public void semServidor() throws Exception {
        // With the server stopped nothing is listening, so the listing must throw rather than
        // return an empty array.
        servidor.stop();
        try {
            FTPCliente.listarArquivos("127.0.0.1", "ftp", "ftp", "/", null, null);
            fail();
        } catch (SesaException e) {
        }
    }
}
