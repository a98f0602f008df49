<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/seguranca.tld" prefix="seg" %>
<html>
<head><title>Segurança - Erro</title></head>
<body>
<seg:showError/>
<p><a href="principal.jsp">Voltar</a></p>
</body>
</html>
