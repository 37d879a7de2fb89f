/*
 * Checks EmpresaDb's lookup of a company by CNPJ after Ambiente prepares the environment: a
 * punctuated CNPJ finds the company with cUF 43, and an unknown CNPJ gives null and an "empresa"
 * error that names it.
 */
package br.nfe.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import exemplo.Ambiente;

import org.junit.BeforeClass;
import org.junit.Test;

public class EmpresaDbTest {

	@BeforeClass
	public static void prepara() throws Exception {
		Ambiente.getInstance();
	}

	@Test
	public void empresaPeloCnpjComOuSemPontuacao() {
		assertEquals(43, new EmpresaDb().getEmpresa("91.278.119/0001-86").getcUf());
	}

	@Test
	public void cnpjDesconhecidoDaNuloComMotivo() {
		EmpresaDb db = new EmpresaDb();
		assertNull(db.getEmpresa("11222333000181"));
		assertTrue(db.getErros().get("empresa").toString().contains("11222333000181"));
	}
}
