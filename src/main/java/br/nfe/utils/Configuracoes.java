package br.nfe.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Settings of the library, read once from a properties file: the path in the system property
 * "nfe.config", else "nfe.properties" in the working directory. Keys: app.dir (working directory
 * of the library, default the working directory), jdbc.url, jdbc.user and jdbc.password.
 */
public class Configuracoes {

	private static Configuracoes instancia;

	private final Properties propriedades = new Properties();

	private Configuracoes() {
		File arquivo = new File(System.getProperty("nfe.config", "nfe.properties"));
		// A missing file is not an error; every key then takes its default.
		if (arquivo.exists()) {
			try (InputStream in = new FileInputStream(arquivo)) {
				propriedades.load(in);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The file is read once. Later changes to it or to nfe.config are not seen by this JVM.
	 */
	public static synchronized Configuracoes getInstance() {
		if (instancia == null) {
			instancia = new Configuracoes();
		}
		return instancia;
	}

	/**
	 * Working directory of the library, always ending in the file separator.
	 */
	public String getAppDir() {
		String dir = propriedades.getProperty("app.dir", System.getProperty("user.dir"));
		return dir.endsWith(File.separator) ? dir : dir + File.separator;
	}

	/**
	 * Directory for the files written while a document is built and signed.
	 */
	public String getTmpDir() {
		return criaDiretorio(getAppDir() + "tmp" + File.separator);
	}

	/**
	 * Directory of the distributed files of a company (CNPJ digits), model and month (yyyyMM).
	 */
	public String getDistDir(String cnpj, String mod, Date data) {
		// A null date gives the current month.
		String mes = new SimpleDateFormat("yyyyMM").format(data == null ? new Date() : data);
		// The CNPJ loses its punctuation, and a null CNPJ throws. For example,
		// "91.278.119/0001-86", model 55 and May 2014 give
		// <app.dir>dist/91278119000186/55/201405/.
		return criaDiretorio(getAppDir() + "dist" + File.separator + cnpj.replaceAll("\\D", "")
				+ File.separator + mod + File.separator + mes + File.separator);
	}

	/**
	 * New connection to the library's database (JDBC URL, user and password of the settings).
	 */
	public Connection getConexao() throws SQLException {
		// jdbc.url has no default and must be set; user and password default to "".
		return DriverManager.getConnection(propriedades.getProperty("jdbc.url"),
				propriedades.getProperty("jdbc.user", ""), propriedades.getProperty("jdbc.password", ""));
	}

	private String criaDiretorio(String dir) {
		// The result of mkdirs is ignored, so an existing directory is reused.
		new File(dir).mkdirs();
		return dir;
	}
}
