package br.nfe.core.base;

import br.nfe.model.NfeLote;
import br.nfe.utils.Configuracoes;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Records the lots sent to SEFAZ in the table lote; the generated code is the lot's idLote.
 */
public class LoteDb {

	private int codigoLote;

	/**
	 * Inserts the lot and keeps its generated code both here and on the lot itself.
	 */
	public void salvaLote(NfeLote lote) {
		String sql = "INSERT INTO lote (data) VALUES (?)";
		try (Connection c = Configuracoes.getInstance().getConexao();
				PreparedStatement ps = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			// A lot without a date is saved with the current time.
			Date data = lote.getData() == null ? new Date() : lote.getData();
			ps.setTimestamp(1, new Timestamp(data.getTime()));
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				// Assumes the insert returns one generated key.
				rs.next();
				codigoLote = rs.getInt(1);
			}
			lote.setCodigoLote(codigoLote);
		} catch (SQLException ex) {
			// A failure is only printed. The lot keeps its previous code, and codigoLote keeps the
			// value of the previous call.
			ex.printStackTrace();
		}
	}

	public int getCodigoLote() {
		return codigoLote;
	}
}
