/*
 * Gives one entry point for the electronic invoice operations. Each operation method builds a
 * single-use worker from br.nfe.core with its arguments, calls executar() for the result and then
 * copies that worker's error map into the shared erros field. Because erros is replaced on every
 * call, getErros reports only the most recent operation, so callers should read it right after the
 * call and before the next one on the same instance. getParametrosNfeJasper and getDanfeItens
 * share danfeItens the same way, and getDanfeItens returns null until the former has run.
 * getInformacoesCertificado looks up the company by CNPJ and returns null when the company is
 * absent or the certificate read throws.
 */
package br.servicos;

import br.nfe.core.BeanDanfeItens;
import br.nfe.core.CertDig;
import br.nfe.core.ClassesNfe.v200.RetConsNFeDest;
import br.nfe.core.ClassesNfe.v200.RetDownloadNFe;
import br.nfe.core.ConsultaCadastroNfe;
import br.nfe.core.ConsultaNfe;
import br.nfe.core.ConsultaNfeDestinatario;
import br.nfe.core.ConsultaStatusServNfe;
import br.nfe.core.Danfe;
import br.nfe.core.DownloadNfe;
import br.nfe.core.EnvioNfe;
import br.nfe.core.InutilizaNumeracaoNfe;
import br.nfe.core.RecepcaoEventoCancelamentoNfe;
import br.nfe.core.RecepcaoEventoNfe;
import br.nfe.core.RetornoEnvioNfe;
import br.nfe.core.base.EmpresaDb;
import br.nfe.model.Empresa;
import br.nfe.model.InformacoesCertificado;
import br.nfe.model.NfeCancelamento;
import br.nfe.model.NfeCce;
import br.nfe.model.NfeConsulta;
import br.nfe.model.NfeConsultaCadastro;
import br.nfe.model.NfeInutilizacao;
import br.nfe.model.NfeLote;
import br.nfe.model.NfeNotaFiscal;
import br.nfe.model.NfeRetornoEnvioLote;
import br.nfe.model.NfeStatusServico;

import java.util.Collection;
import java.util.HashMap;

public class NfeServicos {

    /**
     * Error map of the latest operation; each operation method replaces it with the worker's map
     * instead of merging into it.
     */
    private HashMap erros = new HashMap();    
    /**
     * Items from the latest DANFE parameter build; null until getParametrosNfeJasper has run.
     */
    private Collection<BeanDanfeItens> danfeItens = null;

    /**
     * Metodo que realiza o envio da nota a receita
     *
     * @param nota Nota fiscal a ser enviada
     * @return Retorna um objeto NfeLote
     */
    public NfeLote enviaNfe(NfeNotaFiscal nota) {
        
    	// Reset first, so that if the worker's constructor or executar throws, getErros shows an
    	// empty map and not the errors of an earlier call.
    	erros = new HashMap();

        EnvioNfe envio = new EnvioNfe(nota);
        NfeLote retorno = envio.executar();
        // Read after executar, so the map holds what the worker gathered during this send.
        erros = envio.getErros();

        return retorno;
    }

    /**
     * Metodo que realiza o retorno da nota a receita
     *
     * @param nRec Número do recibo
     * @return Retorna um objeto NfeRetornoEnvioLote
     */
    public NfeRetornoEnvioLote retornoEnvioNfe(String nRec, NfeNotaFiscal nota) {
        
    	erros = new HashMap();

        RetornoEnvioNfe r = new RetornoEnvioNfe(nRec,nota);
        NfeRetornoEnvioLote retorno = r.executar();
        erros = r.getErros();

        return retorno;
    }

    /**
     * Retorna o status do servidor
     *
     * @return Retorna um objeto nfeStatusServico
     */
    public NfeStatusServico consultaStatusServico(int tpAmbiente,String cnpjEmissor) {
        erros = new HashMap();
        
        ConsultaStatusServNfe status = new ConsultaStatusServNfe(tpAmbiente,cnpjEmissor);
        NfeStatusServico retorno = status.executar();
        erros = status.getErros();
        
        return retorno;
    }
 
    
     /**
     * Retorna dados de cadastro da outra empresa, cliente ou fornecedor
     */
    public NfeConsultaCadastro consultaCadastro(int tpAmbiente,String cnpjEmissor, String cnpjCliente, String ufCliente) {
        erros = new HashMap();
        
        ConsultaCadastroNfe consulta = new ConsultaCadastroNfe(tpAmbiente, cnpjEmissor, cnpjCliente, ufCliente);
        NfeConsultaCadastro retorno = consulta.executar();
        erros = consulta.getErros();
        
        return retorno;
    }
    
   /**
    * Retorna os dados da nota na receita
    * @param chNFe Chave da nota
    * @return Retorna um objeto nfeConsulta
    */
    
    public NfeConsulta consultaNfe(String chNFe,int tpAmbiente,String cnpj) {
        
        erros = new HashMap();
        
        ConsultaNfe consulta = new ConsultaNfe(chNFe,tpAmbiente,cnpj);
        NfeConsulta retorno = consulta.executar();
        
        erros = consulta.getErros();
        return retorno;
    }

    @Deprecated
    public NfeCancelamento cancelaNfe(NfeNotaFiscal nota){
        
        erros = new HashMap();
        
        // Environment and emitter CNPJ are taken from the nota itself, so a null nota or a null
        // emitente makes this line throw NullPointerException before any request is built.
        RecepcaoEventoCancelamentoNfe consulta = new RecepcaoEventoCancelamentoNfe(nota.getTpAmbiente(),nota.getEmitente().getCnpj(),nota);
        NfeCancelamento retorno = consulta.executar();
        
        erros = consulta.getErros();
        return retorno;
        
    }
    
     /**
      * Inutiliza numeração de NFe
      * @param ano
      * @param mod
      * @param serie
      * @param nNFIni
      * @param nNFFin
      * @param xJust
      */
    public NfeInutilizacao inutilizaNumeracaoNfe(int tpAmbiente,String cnpjEmissor,String ano, String mod, String serie, String nNFIni, String nNFFin, String xJust){

        erros = new HashMap();
        
        // The numbering range and justification travel as strings. Nothing here parses or checks
        // them, so the worker receives them exactly as given.
        InutilizaNumeracaoNfe consulta = new InutilizaNumeracaoNfe(tpAmbiente,cnpjEmissor,ano, mod, serie, nNFIni, nNFFin, xJust);
        NfeInutilizacao retorno = consulta.executar();
        
        erros = consulta.getErros();
        return retorno;
        
    }

 /**
  * Metodos para envio de carta de correção
  * Recepção de eventos para carta de correção
  */
 public NfeCce recepcaoEventoNfe(int tpAmbiente, String cnpjEmissor, NfeCce cce) {
 
    erros = new HashMap();
    
    RecepcaoEventoNfe consulta = new RecepcaoEventoNfe(tpAmbiente,cnpjEmissor,cce);
    NfeCce retorno = consulta.executar();
    
    erros = consulta.getErros();
    return retorno;
    
  }

  /**
   * Follows the same reset, execute and copy steps as the other operations. It passes the querying
   * CNPJ, the destinatario CNPJ and the key.
   */
  public RetDownloadNFe DowloadNfe(int tpAmbiente, String cnpj,String cnpjDestinatario, String chave) {
    
    erros = new HashMap();
    
    DownloadNfe consulta = new DownloadNfe(tpAmbiente,cnpj,cnpjDestinatario, chave);
    RetDownloadNFe retorno = consulta.executar();
    
    erros = consulta.getErros();
    return retorno;
    
  }
  
  public RetConsNFeDest ConsultaNfeDestinatario(int tpAmbiente, String cnpj, int indNFe, int indEmi, String ultNSU){
    
    erros = new HashMap();
    
    ConsultaNfeDestinatario consulta = new ConsultaNfeDestinatario(tpAmbiente,cnpj,indNFe,indEmi,ultNSU);
    RetConsNFeDest retorno = consulta.executar();
    
    erros = consulta.getErros();
    
    return retorno;
  }
  
  public InformacoesCertificado getInformacoesCertificado(String cnpjEmissor) {
  
    // The company record is looked up by emitter CNPJ. If no company is found, the certificate is
    // never touched and the method returns null.
    EmpresaDb eDb = new EmpresaDb();
    Empresa e = eDb.getEmpresa(cnpjEmissor);
    if (e != null) {
        try {
            // Any exception from the certificate singleton becomes a null result, the same value
            // as a missing company. erros is not touched by this method.
            return CertDig.getInstance().getInformacoes(e);
        } catch(Exception ex) {
        	 return null;
        }
    }
    return null;
    
  }
  /**
   * Retorno todos os erros encontrados no processamento.
   */

  public HashMap getErros() {
      // Returns the stored map object itself, the one set by the latest operation method.
      return erros;
  }

  public HashMap getParametrosNfeJasper(NfeNotaFiscal nfe){
  	
  		// A new Danfe is made per call, and its items are read right after defineParametros so
  		// they belong to the same run.
  		Danfe danfe = new Danfe();
  		
  		HashMap parm = danfe.defineParametros(nfe);
  		danfeItens = danfe.getItens();
  		return parm;
  		
  	}

  	public Collection<BeanDanfeItens> getDanfeItens(){
  		return danfeItens;
  	}

}
