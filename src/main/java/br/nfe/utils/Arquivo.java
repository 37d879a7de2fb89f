package br.nfe.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * A UTF-8 text file, opened for writing or reading. Errors are printed and reported by the
 * boolean of the open methods.
 */
public class Arquivo {

	private final File arquivo;
	private BufferedWriter escritor;
	private BufferedReader leitor;

	public Arquivo(String nomeArquivo) {
		this.arquivo = new File(nomeArquivo);
	}

	/**
	 * Opens the file for writing, replacing its content; missing parent directories are created.
	 */
	public boolean abrirEscrita() {
		try {
			File pai = arquivo.getAbsoluteFile().getParentFile();
			if (pai != null) {
				// The result of mkdirs is ignored, since an existing directory is fine.
				pai.mkdirs();
			}
			// FileOutputStream truncates an existing file. Any directory that could not be created
			// surfaces here as an IOException, and the method returns false.
			escritor = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(arquivo), StandardCharsets.UTF_8));
			return true;
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public boolean abrirLeitura() {
		try {
			leitor = new BufferedReader(new InputStreamReader(new FileInputStream(arquivo), StandardCharsets.UTF_8));
			return true;
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes the text followed by a line break.
	 */
	public void escreverLinha(String linha) {
		try {
			// Call abrirEscrita first and check that it returned true; otherwise escritor is null.
			escritor.write(linha);
			// The break is always '\n', whatever the platform separator.
			escritor.write('\n');
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The whole text of the file, exactly as stored (line breaks kept).
	 */
	public String ler() {
		StringBuilder sb = new StringBuilder();
		char[] buffer = new char[8192];
		try {
			int n;
			// Needs a successful abrirLeitura. On a read error, the text read so far is returned.
			while ((n = leitor.read(buffer)) != -1) {
				sb.append(buffer, 0, n);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Closes whatever was opened.
	 */
	public void fecharArquivo() {
		try {
			if (escritor != null) {
				// Closing flushes the buffer. Lines written without fecharArquivo may never reach
				// the disk.
				escritor.close();
				// Nulling the fields makes a second call do nothing.
				escritor = null;
			}
			if (leitor != null) {
				leitor.close();
				leitor = null;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Deletes the file; false if it was not deleted.
	 */
	public boolean excluir() {
		return arquivo.delete();
	}
}
