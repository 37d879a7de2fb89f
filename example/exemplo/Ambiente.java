package exemplo;

import br.nfe.utils.Configuracoes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Properties;

import sefaz.ServidorSefaz;

/**
 * Working environment of the example and the tests: a temporary directory with the settings file
 * and an H2 database made from the shipped schema, the SEFAZ stand-in, a self-signed A1 made with
 * keytool, and the rows of the sample companies and of their web services (homologation).
 * The library reads its settings once, so there is one environment per JVM.
 */
public class Ambiente {

	public static final String CNPJ = "91278119000186";
	public static final int CUF = 43;
	/** Issuer of the 2.00 sample notes (RS). */
	public static final String CNPJ_200 = "91665554000163";
	/** Issuer of the 1.10 sample note (BA), whose web service speaks 1.10. */
	public static final String CNPJ_110 = "00000000000191";
	public static final int CUF_110 = 29;
	public static final String SENHA = "senha123";

	/**
	 * Created on the first getInstance call and then kept for the rest of the JVM. It holds one
	 * directory, one server and one settings file.
	 */
	private static Ambiente instancia;

	private final File dir;
	private final ServidorSefaz sefaz;

	private Ambiente() throws Exception {
		// A new temporary directory on every run, so the H2 file and the A1 always start from
		// nothing.
		dir = Files.createTempDirectory("nfe").toFile();
		sefaz = ServidorSefaz.iniciar();
		Properties p = new Properties();
		p.setProperty("app.dir", dir.getPath());
		// H2 runs INIT every time a connection opens, so nfe-schema.sql must be able to run again
		// on an existing database.
		p.setProperty("jdbc.url", "jdbc:h2:" + new File(dir, "nfe").getPath()
				+ ";INIT=RUNSCRIPT FROM 'classpath:/nfe-schema.sql'");
		File config = new File(dir, "nfe.properties");
		try (OutputStream out = new FileOutputStream(config)) {
			p.store(out, "NF-e example");
		}
		// This must be set before executa first calls Configuracoes.getInstance() just below.
		System.setProperty("nfe.config", config.getPath());

		// The sample notes are issued by three companies (two in RS, one in BA); one A1 serves all.
		File a1 = criaA1("a1.p12", SENHA);
		// Each row holds a cnpj and a cuf. The two RS issuers share CUF, so they also share its
		// single webservice row.
		for (Object[] empresa : new Object[][] { { CNPJ, CUF }, { CNPJ_200, CUF }, { CNPJ_110, CUF_110 } }) {
			executa("INSERT INTO empresa (cnpj, cuf, certificado, senha_certificado) VALUES (?, ?, ?, ?)",
					empresa[0], empresa[1], a1.getPath(), SENHA);
		}
		// Only these two cuf values get a webservice row. usaVersao later changes the CUF row
		// alone.
		insereWebService(CUF, "3.10");
		insereWebService(CUF_110, "1.10");
	}

	private void insereWebService(int cUf, String versao) throws Exception {
		// Every URL is getUrl() of the local server followed by the service name.
		// versao_cancelamento is 1.07 for a 1.10 row and 2.00 for any other version.
		executa("INSERT INTO webservice (cuf, tp_ambiente, versao_padrao, versao_cancelamento, url_recepcao,"
				+ " url_ret_recepcao, url_consulta_nfe, url_status_servico, url_inutilizacao, url_cancelamento,"
				+ " url_recepcao_evento, url_consulta_cadastro, url_download, url_consulta_destinatario)"
				+ " VALUES (?, 2, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				cUf, versao, versao.equals("1.10") ? "1.07" : "2.00", url("NfeAutorizacao"),
				url("NfeRetAutorizacao"), url("NfeConsulta2"), url("NfeStatusServico2"), url("NfeInutilizacao2"),
				url("NfeCancelamento2"), url("RecepcaoEvento"), url("CadConsultaCadastro2"), url("NfeDownloadNF"),
				url("NfeConsultaDest"));
	}

	/**
	 * Synchronized, so two first callers still get one directory and one server.
	 */
	public static synchronized Ambiente getInstance() throws Exception {
		if (instancia == null) {
			instancia = new Ambiente();
		}
		return instancia;
	}

	/**
	 * Makes the web service of the sample company speak layout 3.10, 2.00 or 1.10.
	 */
	public void usaVersao(String versao) throws Exception {
		executa("UPDATE webservice SET versao_padrao = ? WHERE cuf = ?", versao, CUF);
	}

	/**
	 * Makes a self-signed PKCS12 A1 in the environment's directory with the JDK's keytool.
	 */
	public File criaA1(String nome, String senha) throws Exception {
		File a1 = new File(dir, nome);
		// Runs the keytool of the running JDK, so no PATH lookup takes place. The CN carries the
		// CNPJ after a colon, and the key is valid for 365 days.
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin"
				+ File.separator + "keytool", "-genkeypair", "-alias", "a1", "-keyalg", "RSA",
				"-keysize", "2048", "-validity", "365", "-storetype", "PKCS12", "-keystore", a1.getPath(),
				"-storepass", senha, "-keypass", senha,
				"-dname", "CN=EMPRESA EXEMPLO LTDA:" + CNPJ + ", O=Exemplo, C=BR")
				.inheritIO().start();
		// waitFor blocks until keytool ends. A non-zero exit means there is no usable file.
		if (p.waitFor() != 0) {
			throw new IllegalStateException("keytool falhou");
		}
		return a1;
	}

	/**
	 * Each statement opens and closes its own connection. Values bind to the ? marks in order, so
	 * their count must match the SQL.
	 */
	public void executa(String sql, Object... valores) throws Exception {
		try (Connection c = Configuracoes.getInstance().getConexao();
				PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < valores.length; i++) {
				ps.setObject(i + 1, valores[i]);
			}
			ps.executeUpdate();
		}
	}

	public ServidorSefaz getSefaz() {
		return sefaz;
	}

	public File getDir() {
		return dir;
	}

	private String url(String servico) {
		return sefaz.getUrl() + servico;
	}
}
