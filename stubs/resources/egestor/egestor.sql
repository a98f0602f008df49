-- Substituto do banco Oracle E_GESTOR (stand-in): tabelas e dados de exemplo que o driver
-- egestor.EgestorDriver carrega no H2 em memória na primeira conexão.
CREATE SCHEMA E_GESTOR;

CREATE TABLE E_GESTOR.T_ACOESSISTEMA (ACTID_PK INT PRIMARY KEY, SISID_PKFK INT, ACTDESCRICAO VARCHAR(100));
CREATE TABLE E_GESTOR.T_CREDENCIAIS (CREID_PK INT PRIMARY KEY, CREDESCRICAO VARCHAR(100));
CREATE TABLE E_GESTOR.T_CREDACOES (ACTID_PKFK INT, CREID_PKFK INT, SISID_PKFK INT);
CREATE TABLE E_GESTOR.T_METODOSSTRUTS (STRID_PK INT PRIMARY KEY, ACTID_PKFK INT, CREID_PKFK INT, SISID_PKFK INT, STRCODMETODO VARCHAR(100));
CREATE TABLE E_GESTOR.T_USUARIOS (USUID_PK INT PRIMARY KEY, USUID_BANCO INT, USULOGIN VARCHAR(30), USUSENHA VARCHAR(30), USUNOME VARCHAR(100), USULOGINREDE VARCHAR(30));
CREATE TABLE E_GESTOR.T_LOTACOES (USUID_BANCO INT, SEQ_UNIDADE VARCHAR(10), RZ_SOCIAL VARCHAR(100), SEQORG VARCHAR(10), NMEORG VARCHAR(100));
-- Direitos: a credencial de uma ação que o usuário possui
CREATE TABLE E_GESTOR.T_DIREITOS (USUID_BANCO INT, ACTID_PKFK INT, CREID_PKFK INT);
CREATE TABLE E_GESTOR.T_MENUS (MENID_PK INT PRIMARY KEY, SISID_PKFK INT, MENIDNAME VARCHAR(30), MENNOME VARCHAR(100), MENLINK VARCHAR(200), MENSTYLE VARCHAR(100));
-- Um item aparece para quem possui algum direito na sua ação
CREATE TABLE E_GESTOR.T_ITENSMENU (ITMID_PK INT PRIMARY KEY, MENID_PKFK INT, ITMNOME VARCHAR(100), ITMLINK VARCHAR(200), ACTID_PKFK INT);

INSERT INTO E_GESTOR.T_ACOESSISTEMA VALUES (1, 1, 'seguranca.do'), (2, 1, 'usuario.do'), (3, 1, 'USR_SUPER'), (10, 2, 'relatorio.do');
INSERT INTO E_GESTOR.T_CREDENCIAIS VALUES (1, 'ALTERAR_SENHA'), (2, 'CONSULTAR'), (3, 'INCLUIR'), (4, 'TODOS');
INSERT INTO E_GESTOR.T_CREDACOES VALUES (1, 1, 1), (2, 2, 1), (2, 3, 1), (3, 4, 1), (10, 2, 2);
INSERT INTO E_GESTOR.T_METODOSSTRUTS VALUES (1, 1, 1, 1, 'modificarSenha'), (2, 2, 2, 1, 'search'),
    (3, 2, 3, 1, 'prepareInsert'), (4, 2, 3, 1, 'insert'), (5, 10, 2, 2, 'search');

INSERT INTO E_GESTOR.T_USUARIOS VALUES (101, 1001, 'joao', 'senha1', 'João da Silva', 'jsilva'),
    (102, 1002, 'maria', 'senha2', 'Maria Souza', 'msouza'), (103, 1003, 'admin', 'senha3', 'Administrador', 'admin');
INSERT INTO E_GESTOR.T_LOTACOES VALUES (1001, '10', 'Unidade Centro', '1', 'Secretaria de Saúde'),
    (1001, '11', 'Unidade Norte', '2', 'Secretaria de Educação'), (1002, '12', 'Unidade Sul', '3', 'Secretaria de Obras'),
    (1002, '13', 'Unidade Leste', '4', 'Secretaria de Fazenda'), (1003, '10', 'Unidade Centro', '1', 'Secretaria de Saúde');
INSERT INTO E_GESTOR.T_DIREITOS VALUES (1001, 1, 1), (1001, 2, 2), (1002, 2, 2), (1002, 10, 2), (1003, 3, 4), (1003, 2, 3);

INSERT INTO E_GESTOR.T_MENUS VALUES (5, 1, 'menuSeguranca', 'Segurança', '#', NULL), (7, 1, 'menuCadastros', 'Cadastros', '#', NULL),
    (9, 2, 'menuRelatorios', 'Relatórios', '#', NULL);
INSERT INTO E_GESTOR.T_ITENSMENU VALUES (1, 5, 'Alterar senha', 'principal.jsp', 1), (2, 5, 'Usuários', 'usuario.do?metodo=search', 2),
    (3, 7, 'Incluir usuário', 'usuario.do?metodo=prepareInsert', 2), (4, 9, 'Relatório geral', 'relatorio.do?metodo=search', 10);
