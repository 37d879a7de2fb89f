package br.nfe.core.base;

import br.nfe.model.Empresa;
import br.nfe.utils.Configuracoes;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Reads the issuing companies from the table empresa.
 */
public class EmpresaDb {

	/**
	 * Entries accumulate over calls on the same instance. A later failure overwrites the "empresa"
	 * entry.
	 */
	private HashMap erros = new HashMap();

	/**
	 * Company of the CNPJ (punctuated or digits only), or null with the reason in getErros() when
	 * there is none or the database fails.
	 */
	public Empresa getEmpresa(String cnpj) {
		String sql = "SELECT cnpj, cuf, certificado, senha_certificado FROM empresa WHERE cnpj = ?";
		try (Connection c = Configuracoes.getInstance().getConexao();
				PreparedStatement ps = c.prepareStatement(sql)) {
			// Only the digits are bound, so the punctuated and digits-only forms find the same
			// row. A null CNPJ binds NULL, which "=" never matches.
			ps.setString(1, cnpj == null ? null : cnpj.replaceAll("\\D", ""));
			try (ResultSet rs = ps.executeQuery()) {
				// Only the first row is read if several match.
				if (!rs.next()) {
					erros.put("empresa", "Empresa não cadastrada: " + cnpj);
					return null;
				}
				Empresa e = new Empresa();
				e.setCnpj(rs.getString("cnpj"));
				e.setcUf(rs.getInt("cuf"));
				e.setCertificado(rs.getString("certificado"));
				e.setSenhaCertificado(rs.getString("senha_certificado"));
				return e;
			}
		} catch (SQLException ex) {
			erros.put("empresa", "Erro ao ler empresa: " + ex.getMessage());
			return null;
		}
	}

	public HashMap getErros() {
		return erros;
	}
}
