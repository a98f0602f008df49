<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/seguranca.tld" prefix="seg" %>
<html>
<head><title>Segurança - Login</title></head>
<body>
<h1>Login</h1>
<seg:showError/>
<form method="post" action="seguranca.do">
  <input type="hidden" name="metodo" value="validarUsuario"/>
  Usuário: <input type="text" name="usuario"/><br/>
  Senha: <input type="password" name="senha"/><br/>
  <input type="submit" value="Entrar"/>
</form>
</body>
</html>
