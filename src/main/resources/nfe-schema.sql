-- Schema of the library's database (H2 by default; plain SQL).
CREATE TABLE IF NOT EXISTS empresa (
    cnpj VARCHAR(14) PRIMARY KEY,
    cuf INT NOT NULL,
    certificado VARCHAR(500),
    senha_certificado VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS webservice (
    cuf INT NOT NULL,
    tp_ambiente INT NOT NULL,
    versao_padrao VARCHAR(4) NOT NULL,
    versao_cancelamento VARCHAR(4),
    url_recepcao VARCHAR(300),
    url_ret_recepcao VARCHAR(300),
    url_consulta_nfe VARCHAR(300),
    url_status_servico VARCHAR(300),
    url_inutilizacao VARCHAR(300),
    url_cancelamento VARCHAR(300),
    url_recepcao_evento VARCHAR(300),
    url_consulta_cadastro VARCHAR(300),
    url_download VARCHAR(300),
    url_consulta_destinatario VARCHAR(300),
    PRIMARY KEY (cuf, tp_ambiente)
);

CREATE TABLE IF NOT EXISTS lote (
    codigo INT AUTO_INCREMENT PRIMARY KEY,
    data TIMESTAMP NOT NULL
);
