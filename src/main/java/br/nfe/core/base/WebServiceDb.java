package br.nfe.core.base;

import br.nfe.model.WebService;
import br.nfe.utils.Configuracoes;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the SEFAZ web services of a state and environment from the table webservice.
 */
public class WebServiceDb {

	/**
	 * Web service of the state (cUF) and environment (1 production, 2 homologation), or null when
	 * there is no such row or the database fails.
	 */
	public WebService getWebServer(int cUf, int tpAmbiente) {
		// Columns are read by name, so extra columns do no harm. A missing named column fails the
		// read and yields null.
		String sql = "SELECT * FROM webservice WHERE cuf = ? AND tp_ambiente = ?";
		try (Connection c = Configuracoes.getInstance().getConexao();
				PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setInt(1, cUf);
			ps.setInt(2, tpAmbiente);
			try (ResultSet rs = ps.executeQuery()) {
				// With several rows for the same state and environment, only the first is used.
				if (!rs.next()) {
					return null;
				}
				WebService w = new WebService();
				w.setVersaoPadrao(rs.getString("versao_padrao"));
				w.setVersaoCancelamento(rs.getString("versao_cancelamento"));
				w.setUrlRecepcao(rs.getString("url_recepcao"));
				w.setUrlRetRecepcao(rs.getString("url_ret_recepcao"));
				w.setUrlConsultaNfe(rs.getString("url_consulta_nfe"));
				w.setUrlStatusServico(rs.getString("url_status_servico"));
				w.setUrlInutilizacao(rs.getString("url_inutilizacao"));
				w.setUrlCancelamento(rs.getString("url_cancelamento"));
				w.setUrlRecepcaoEvento(rs.getString("url_recepcao_evento"));
				w.setUrlConsultaCadastro(rs.getString("url_consulta_cadastro"));
				w.setUrlDownload(rs.getString("url_download"));
				w.setUrlConsultaDestinatario(rs.getString("url_consulta_destinatario"));
				return w;
			}
		} catch (SQLException ex) {
			// A database failure also returns null, so callers cannot tell it from a missing row.
			ex.printStackTrace();
			return null;
		}
	}
}
