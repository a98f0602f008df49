<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/seguranca.tld" prefix="seg" %>
<html>
<head><title>Segurança</title></head>
<body>
<p>Usuário: ${sessionScope.USUARIOVO.nome} | <a href="seguranca.do?metodo=logoutUsuario">Sair</a></p>
<seg:menu sessionAttributeName="MENU"/>
<seg:showAction acao="seguranca.do" credencial="ALTERAR_SENHA">
<h2>Alterar senha</h2>
<form method="post" action="seguranca.do">
  <input type="hidden" name="metodo" value="modificarSenha"/>
  Nova senha: <input type="password" name="novaSenhaUm"/><br/>
  Confirmação: <input type="password" name="novaSenhaDois"/><br/>
  <input type="submit" value="Alterar"/>
</form>
</seg:showAction>
</body>
</html>
