<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Segurança - Acesso negado</title></head>
<body>
<p>Acesso negado.</p>
<p><a href="principal.jsp">Voltar</a></p>
</body>
</html>
