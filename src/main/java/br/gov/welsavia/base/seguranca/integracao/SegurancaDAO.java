/*
 * Reads and writes user security data through the E_GESTOR.PK_USUARIO stored procedures and plain
 * queries, taking connections from getConexao and returning each to liberaConeccao in a finally
 * block. Procedure results come back as out parameters or Oracle ref cursors and are mapped row by
 * row into value objects: menus, users with their lotações, rights, and the action, credential and
 * method tree kept in the shared SegurancaVO. SQL failures are wrapped in SesaException, except in
 * carregarSeguranca, which rethrows them as they are.
 */
package br.gov.welsavia.base.seguranca.integracao;

import br.gov.welsavia.base.biblioteca.excecoes.SesaException;
import br.gov.welsavia.base.biblioteca.integracao.SesaDAO;
import br.gov.welsavia.base.biblioteca.modelo.MenuItem;
import br.gov.welsavia.base.seguranca.Seguranca;
import br.gov.welsavia.base.seguranca.modelo.AcaoVO;
import br.gov.welsavia.base.seguranca.modelo.CredencialVO;
import br.gov.welsavia.base.seguranca.modelo.DireitoVO;
import br.gov.welsavia.base.seguranca.modelo.LotacaoVO;
import br.gov.welsavia.base.seguranca.modelo.MetodoVO;
import br.gov.welsavia.base.seguranca.modelo.SegurancaVO;
import br.gov.welsavia.base.seguranca.modelo.UsuarioVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.jdbc.OracleTypes;

public class SegurancaDAO extends SesaDAO {

	// Carregar segurança
	private final String SQL_ACOES = 
		"SELECT A.ACTID_PK,A.ACTDESCRICAO " +
		"FROM E_GESTOR.T_ACOESSISTEMA A " +
		"WHERE A.SISID_PKFK = ? " + 
		"ORDER BY 1";

	/**
	 * Joins each credential to its action through T_CREDACOES for one system, ordered by action id
	 * then credential id.
	 */
	private final String SQL_CREDENCIAIS = 	
		"SELECT CA.ACTID_PKFK, CA.CREID_PKFK, C.CREDESCRICAO " +
		"FROM E_GESTOR.T_CREDENCIAIS C, E_GESTOR.T_CREDACOES CA " +
		"WHERE C.CREID_PK = CA.CREID_PKFK AND CA.SISID_PKFK = ? " +
		"ORDER BY 1,2";
		
	/**
	 * Each row carries the action and credential ids it belongs under, which carregarSeguranca
	 * uses to find the method's parent credential.
	 */
	private final String SQL_METODOS = 
		"SELECT M.ACTID_PKFK, M.CREID_PKFK, M.STRID_PK , M.STRCODMETODO " +
		"FROM E_GESTOR.T_METODOSSTRUTS M WHERE M.SISID_PKFK = ? " +
		"ORDER BY 1,2";
		
	public SegurancaDAO() {
		super();
	}

	/**
	 * The procedure takes the new password first and the user id second, the reverse of this
	 * method's argument order.
	 */
	public void modificarSenha(int usuarioBancoId, String novaSenha) throws SesaException{
		Connection connection = null;

		try {

		connection = getConexao();

		CallableStatement csAlterarSenha = connection.prepareCall("{call E_GESTOR.PK_USUARIO.P_ALTERAR_SENHA( ?, ? )}");

		csAlterarSenha.setString(1, novaSenha);
		csAlterarSenha.setInt(2, usuarioBancoId);

		csAlterarSenha.execute();

		csAlterarSenha.close();

		} catch (SQLException e) {
			// Encaminhando exceção a camada superior.
			throw new SesaException(e);
		} finally{
			// Runs on success and on failure, so the connection is handed back even when the
			// SQLException is wrapped and thrown.
			liberaConeccao(connection);
		}
	}

	/**
	 * Turns the flat cursor rows into a two-level menu: the p-columns describe a parent item and
	 * the f-columns describe one child. Rows must arrive grouped by pcodigo, because a parent is
	 * closed as soon as the code changes; a code that shows up again later gets a second parent.
	 */
	public List<MenuItem> carregarMenu(int usuarioBancoId, int sistemaId) throws SesaException {
	
		Connection connection = null;
		List<MenuItem> lista = new ArrayList<MenuItem>();
	    // novoPai starts true, so the first row always opens a parent, whatever its code.
	    int codTmp = 0;
	    int codigo = 0;
	    boolean novoPai = true;
	    MenuItem itemPai = null;
        
		try {
			
			connection = getConexao();
			
			CallableStatement cs = connection.prepareCall("{call E_GESTOR.PK_USUARIO.P_CARREGAR_MENU( ?, ? , ? )}");
			
			cs.setInt(1, usuarioBancoId);
			cs.setInt(2, sistemaId);
			// Out parameter 3 is a ref cursor, read after execute as a ResultSet through
			// getObject.
			cs.registerOutParameter(3, OracleTypes.CURSOR);
			
			cs.execute();
			
			ResultSet rs = (ResultSet) cs.getObject(3);
		    
		    // Contrução do menu. Item pai e filhos.
		    while(rs.next()) {
		    
		    	codigo = rs.getInt("pcodigo");
		    	
		    	// Example: codes 5, 5, 7 give parent 5 with two children and parent 7 with one
		    	// child. When the first 5 arrives codTmp changes from 0 to 5, the second 5
		    	// matches, and 7 starts a new parent.
		    	if (codTmp!=codigo) {
		    	   codTmp = codigo;
		    	   novoPai = true;
		    	}
		    	
		    	if (novoPai) {
		    	   // A parent is stored only when the next one begins, so the last parent needs
		    	   // the add after the loop.
		    	   if (itemPai!=null) lista.add(itemPai);
		    	   
			       itemPai = new MenuItem();
			       itemPai.setId(rs.getString("pidname"));
			       itemPai.setName(rs.getString("pname"));
			       itemPai.setHref(rs.getString("plink"));
			       itemPai.setStyle(rs.getString("pstyle"));
			       novoPai = false;
		    	}
			    
			    // Every row adds one child, including the row that opened its parent.
			    MenuItem itemFilho = new MenuItem();
			    itemFilho.setName(rs.getString("fname"));
			    itemFilho.setHref(rs.getString("flink"));
			    itemPai.addItem(itemFilho);
		    }
		    // False only when the cursor had no rows, in which case an empty list is returned.
		    if (itemPai!=null)
		    	lista.add(itemPai);
		     
			rs.close();
			cs.close();
		
		} catch (SQLException e) {
			throw new SesaException(e);
		} finally {
			liberaConeccao(connection);		
		}
			
		return lista;       
	
	}

    /**
     * The system id comes from sistema.ID rather than from the caller; otherwise this matches the
     * three-argument overload.
     */
    public UsuarioVO validarUsuario(String usuario, String senha) throws SesaException{
        
        UsuarioVO usuarioVO=null;
        LotacaoVO lotacaoVO=null;
        List<LotacaoVO> lLotacoes=new ArrayList<LotacaoVO>();
        Connection connection = null;
                   
        try {

            // A non-numeric sistema.ID raises NumberFormatException, which passes through
            // unwrapped because only SQLException is caught.
            int idSistema = Integer.parseInt(Seguranca.ID_SISTEMA);

            connection = getConexao();
            
            CallableStatement csValidarUsuario = connection.prepareCall("{call E_GESTOR.PK_USUARIO.P_VALIDAR_USUARIO(?,?,?,?,?,?,?,?)}");
            
            csValidarUsuario.setInt(1, idSistema);
            csValidarUsuario.setString(2, usuario);
            csValidarUsuario.setString(3, senha);
            // Out parameters 4 to 8 are read after execute as user id, database user id, name,
            // network login and a cursor of lotações, in that order.
            csValidarUsuario.registerOutParameter(4, java.sql.Types.INTEGER); 
            csValidarUsuario.registerOutParameter(5, java.sql.Types.INTEGER);
            csValidarUsuario.registerOutParameter(6, java.sql.Types.VARCHAR);
            csValidarUsuario.registerOutParameter(7, java.sql.Types.VARCHAR);
            csValidarUsuario.registerOutParameter(8, OracleTypes.CURSOR);                                        
                                                
            
            csValidarUsuario.execute();
        
            int idUsuario=csValidarUsuario.getInt(4);
            int idUsuarioBanco=csValidarUsuario.getInt(5);    
            String nome=csValidarUsuario.getString(6);
            String loginRede=csValidarUsuario.getString(7);         
            // Each cursor row becomes one LotacaoVO holding the unit and organ codes and names; an
            // empty cursor leaves an empty list.
            ResultSet rsLotacoes= (ResultSet)csValidarUsuario.getObject(8);
            
            while (rsLotacoes.next()){
            
                lotacaoVO=new LotacaoVO();
                         
                String seqUnidade=rsLotacoes.getString("SEQ_UNIDADE");
                String nomeUnidade=rsLotacoes.getString("RZ_SOCIAL");
                String seqOrg=rsLotacoes.getString("SEQORG");
                String nomeOrgao=rsLotacoes.getString("NMEORG");             
                
                lotacaoVO.setSeqOrg(seqOrg);
                lotacaoVO.setNomeOrgao(nomeOrgao);
                lotacaoVO.setSeqUnidade(seqUnidade);
                lotacaoVO.setNomeUnidade(nomeUnidade);                 
                lLotacoes.add(lotacaoVO);        
            }

            // The VO is built from whatever the procedure returned; this method makes no check of
            // its own on the out values.
            usuarioVO=new UsuarioVO();
            usuarioVO.setIdUsuario(idUsuario);
            usuarioVO.setIdUsuarioBanco(idUsuarioBanco);
            usuarioVO.setNome(nome);
            usuarioVO.setLoginRede(loginRede);            
            usuarioVO.setLotacoes(lLotacoes);

            rsLotacoes.close();            
            csValidarUsuario.close();
        
        } catch (SQLException e) {
            // Encaminhando exceção a camada superior.
            throw new SesaException(e);    
        } finally { 
            liberaConeccao(connection); 
        }          
    
    return usuarioVO;
    
    }
    
    /**
     * Same steps as the two-argument overload, with the system id supplied by the caller.
     */
    public UsuarioVO validarUsuario(String usuario, String senha, int idSistema) throws SesaException{
        
        UsuarioVO usuarioVO=null;
        LotacaoVO lotacaoVO=null;
        List<LotacaoVO> lLotacoes=new ArrayList<LotacaoVO>();
        Connection connection = null;
        
        try {

            connection = getConexao();
            
            CallableStatement csValidarUsuario = connection.prepareCall("{call E_GESTOR.PK_USUARIO.P_VALIDAR_USUARIO(?,?,?,?,?,?,?,?)}");
            
            csValidarUsuario.setInt(1, idSistema);
            csValidarUsuario.setString(2, usuario);
            csValidarUsuario.setString(3, senha);
            csValidarUsuario.registerOutParameter(4, java.sql.Types.INTEGER);
            csValidarUsuario.registerOutParameter(5, java.sql.Types.INTEGER);
            csValidarUsuario.registerOutParameter(6, java.sql.Types.VARCHAR);
            csValidarUsuario.registerOutParameter(7, java.sql.Types.VARCHAR);
            csValidarUsuario.registerOutParameter(8, OracleTypes.CURSOR);                                        
                                                
            
            csValidarUsuario.execute();
        
            int idUsuario=csValidarUsuario.getInt(4);
            int idUsuarioBanco=csValidarUsuario.getInt(5);    
            String nome=csValidarUsuario.getString(6);
            String loginRede=csValidarUsuario.getString(7);         
            ResultSet rsLotacoes= (ResultSet)csValidarUsuario.getObject(8);
            
            while (rsLotacoes.next()){
            
                lotacaoVO=new LotacaoVO();
                         
                String seqUnidade=rsLotacoes.getString("SEQ_UNIDADE");
                String nomeUnidade=rsLotacoes.getString("RZ_SOCIAL");
                String seqOrg=rsLotacoes.getString("SEQORG");
                String nomeOrgao=rsLotacoes.getString("NMEORG");             
                
                lotacaoVO.setSeqOrg(seqOrg);
                lotacaoVO.setNomeOrgao(nomeOrgao);
                lotacaoVO.setSeqUnidade(seqUnidade);
                lotacaoVO.setNomeUnidade(nomeUnidade);                 
                lLotacoes.add(lotacaoVO);        
            }

            usuarioVO=new UsuarioVO();
            usuarioVO.setIdUsuario(idUsuario);
            usuarioVO.setIdUsuarioBanco(idUsuarioBanco);
            usuarioVO.setNome(nome);
            usuarioVO.setLoginRede(loginRede);
            usuarioVO.setLotacoes(lLotacoes);
            
            rsLotacoes.close();            
            csValidarUsuario.close();
        
        } catch (SQLException e) {
            // Encaminhando exceção a camada superior.
            throw new SesaException(e);    
        } finally { 
            liberaConeccao(connection); 
        }
    
    return usuarioVO;
    
    }


    /**
     * Returns a raw List whose elements are DireitoVO, one per cursor row in cursor order, each
     * holding the direito and credencial columns; the list is empty when the cursor has no rows.
     */
    public List carregarDireitos(int idUsuarioBanco, int idSistema) throws SesaException{
        
        List lDireitos= new ArrayList();
        DireitoVO direitoVO=null;      
        Connection connection = null; 

        try {

            connection = getConexao();

            CallableStatement csDireitos = connection.prepareCall("{call E_GESTOR.PK_USUARIO.P_CARREGAR_DIREITOS(?,?,?)}");

            csDireitos.setInt(1, idUsuarioBanco);
            csDireitos.setInt(2, idSistema);
            csDireitos.registerOutParameter(3, OracleTypes.CURSOR);    


            csDireitos.execute();

            ResultSet rsDireitos = (ResultSet) csDireitos.getObject(3);

            while (rsDireitos.next()){

                direitoVO = new DireitoVO();

                String direito = rsDireitos.getString("direito");
                String credencial = rsDireitos.getString("credencial");                           

                direitoVO.setDireito(direito);
                direitoVO.setCredencial(credencial); 
                lDireitos.add(direitoVO);
            }

            rsDireitos.close();
            csDireitos.close();

        } catch (SQLException e) {
            // Encaminhando exceção a camada superior.
            throw new SesaException(e);    
        } finally { 
            liberaConeccao(connection); 
        }  

    return lDireitos;
    
    }
    
    /**
     * Carrega a segurança acessando a base de dados.
     * @see Seguranca#carregarSeguranca()
     */
    public void carregarSeguranca(int idSistema) throws Exception{
        	
        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;

        // Results go into the shared SegurancaVO instance instead of a return value, so the loaded
        // tree is seen through getInstace by its other users.
        SegurancaVO objSeguranca = SegurancaVO.getInstace();

        // The three queries must run in this order: actions first, then credentials attached to
        // their action, then methods attached to their credential, because each step looks up
        // objects added by the one before.
        try{
            con = getConexao();        
            st = con.prepareStatement(SQL_ACOES);
            st.setInt(1,idSistema);
            rs = st.executeQuery();
            while(rs.next()){
                AcaoVO acaoVO = new AcaoVO();
                acaoVO.setIdAcao(new Integer(rs.getInt("ACTID_PK")));
                acaoVO.setAcao(rs.getString("ACTDESCRICAO"));
                objSeguranca.addAcao(acaoVO);
            }

            rs.close();
            st.close();
            st = con.prepareStatement(SQL_CREDENCIAIS);
            st.setInt(1,idSistema);
            rs = st.executeQuery();
            while(rs.next()){
                CredencialVO credencial = new CredencialVO();
                credencial.setIdAcao(new Integer(rs.getInt("ACTID_PKFK")));
                credencial.setIdCredencial(new Integer(rs.getInt("CREID_PKFK")));
                credencial.setCredencial(rs.getString("CREDESCRICAO"));

                // Each credential row must name an action loaded by the first query for the same
                // system.
                AcaoVO acao = objSeguranca.findAcao(credencial.getIdAcao());
                acao.addCredencial(credencial);
            }

            rs.close();
            st.close();
            st = con.prepareStatement(SQL_METODOS);
            st.setInt(1,idSistema);
            rs = st.executeQuery();
            while(rs.next()){
                MetodoVO metodo = new MetodoVO();
                metodo.setIdAcao(new Integer(rs.getInt("ACTID_PKFK")));
                metodo.setIdCredencial(new Integer(rs.getInt("CREID_PKFK")));
                metodo.setIdMetodo(new Integer(rs.getInt("STRID_PK")));
                metodo.setMetodo(rs.getString("STRCODMETODO"));

                AcaoVO acao = objSeguranca.findAcao(metodo.getIdAcao());
                // The credential is found by both action id and credential id, so a method
                // attaches only under the pair it was stored with.
                CredencialVO credencial = acao.findCredencial(metodo.getIdAcao(),
                                                        	  metodo.getIdCredencial());
                credencial.addMetodo(metodo);
            }

            rs.close();
            st.close();
        }catch(SQLException e){
            // Rethrown as a plain SQLException, so callers of this method see no SesaException
            // wrapper.
            throw e;
        }finally{
            // Hands back the single connection shared by all three queries, whether they succeeded
            // or failed.
            liberaConeccao(con);
        }
    }
 
}
