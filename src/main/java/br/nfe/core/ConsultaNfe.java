/*
 * Looks up the authorization status of one NF-e by its access key and maps the state web service's
 * XML reply into an NfeConsulta. executar loads the company by CNPJ and the web service record by
 * the key's first two characters and the environment, then sets up the digital certificate. It
 * then hands off to one of three request paths chosen by the record's default version ("3.10",
 * "2.00", "1.10"). Each path builds a consSitNFe request, calls an Axis2 stub and turns the reply
 * into ClassesNfe objects with XStream. Status fields from the protocol, cancellation or event
 * sections are copied into the result. Every failure is written into the shared erros map, whose
 * entries build up for the life of the instance and are read through getErros.
 */
package br.nfe.core;

import br.nfe.core.ClassesNfe.v200.Evento;
import br.nfe.core.ClassesNfe.v200.InfCanc;
import br.nfe.core.ClassesNfe.v200.InfProt;
import br.nfe.core.ClassesNfe.v200.ProcEventoNFe;
import br.nfe.core.ClassesNfe.v200.RetCancNFe;
import br.nfe.core.ClassesNfe.v200.RetConsSitNFe;
import br.nfe.core.base.EmpresaDb;
import br.nfe.core.base.WebServiceDb;
import br.nfe.core.webservices.service.nfeconsulta.NfeConsulta2Stub;
import br.nfe.core.webservices.service110.nfeconsulta110.NfeConsultaStub;
import br.nfe.model.Empresa;
import br.nfe.model.NfeConsulta;
import br.nfe.model.WebService;
import br.nfe.utils.Arquivo;
import br.nfe.utils.Configuracoes;
import br.nfe.utils.Utils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.CannotResolveClassException;
import com.thoughtworks.xstream.mapper.MapperWrapper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.llom.util.AXIOMUtil;
import org.apache.axis2.AxisFault;

public class ConsultaNfe {

    /**
     * Access key of the NF-e. Its first two characters serve as the state code, both for the web
     * service lookup and for the cUF header; for example, a key starting "35" uses state 35.
     */
    private String chNFe;
    /**
     * Environment code; it is used for the web service lookup and is also written verbatim into
     * the tpAmb element of every request.
     */
    private int tpAmbiente;
    private String cnpjEmissor;
    private Empresa empresa = null;
    /**
     * Error map keyed by a short label, with a message as value. Every processaRetorno method
     * skips parsing the reply when it holds any entry, and nothing in this class ever removes
     * entries.
     */
    private HashMap erros = new HashMap();
    private WebService webservice = null;

    /**
     * Only stores the arguments; no database or network work happens until executar.
     */
    public ConsultaNfe(String chNFe, int tpAmbiente, String cnpjEmissor) {
        this.cnpjEmissor = cnpjEmissor;
        this.tpAmbiente = tpAmbiente;
        this.chNFe = chNFe;
    }

    /**
     * Returns null when the company, the web service or the certificate step fails, or when the
     * version is not one of the three handled. Otherwise it returns the path's NfeConsulta, which
     * can be empty or partly filled when that path recorded an error, so callers must check
     * getErros and not only the null result.
     */
    public NfeConsulta executar() {
        EmpresaDb eDb = new EmpresaDb();
        this.empresa = eDb.getEmpresa(this.cnpjEmissor);
        WebServiceDb wDb = new WebServiceDb();
        // The web service lookup runs before the company null check, so it happens even when the
        // company is missing. substring(0, 2) needs a key at least two characters long.
        this.webservice = wDb.getWebServer(
                Utils.getInstance().convertToNumber(this.chNFe.substring(0, 2)),this.tpAmbiente);
        if (this.empresa == null) {
            this.erros.put("empresa", "Não foi possível carregar dados da empresa");
        } else if (this.webservice == null) {
            this.erros.put("webservice", "Não foi possível carregar dados do webservice");
        } else {
            // When setProprerties returns false, no request is sent and the method returns null
            // after recording the error.
            if (!CertDig.getInstance().setProprerties(this.empresa)) {
                    this.erros.put("certificado digital", "Não foi possível setar propriedades do certificado digital.");
            }else{
                NfeConsulta retorno = null;
                /** se a versão padrão for 3.10 **/
                if (this.webservice.getVersaoPadrao().equals("3.10")) {
                    retorno = this.processaRetorno310();
                    /** se a versão padrão for 2.00 **/
                } else if (this.webservice.getVersaoPadrao().equals("2.00")) {
                    retorno = this.processaRetorno200();
                    /** se a versão padrão for 1.10 **/
                } else if (this.webservice.getVersaoPadrao().equals("1.10")) {
                    retorno = this.processaRetorno110();
                    /** se a versão padrão for diferente **/
                } else {
                    // In this branch retorno stays null, so the version error is returned as a
                    // null result.
                    this.erros.put("WebServer", "Não foi possível identificar versão do webserver.");
                }
                return retorno;
            }
        }
        return null;
    }

    /**
     * Builds the header with the configured default version, sends consSitNFe through
     * NfeConsulta2Stub, and parses the reply with a lenient XStream. It then fills retorno from
     * the protocol, a cancellation reply or events, in that order, so later sources overwrite
     * earlier ones.
     */
    private NfeConsulta processaRetorno310() {
        NfeConsulta retorno = new NfeConsulta();
        NfeConsulta2Stub nfeUrl = null;
        try {
            String url = this.webservice.getUrlConsultaNfe();
            System.out.println("conectando em... " + url);
            nfeUrl = new NfeConsulta2Stub(url);
            
        } catch (AxisFault ex) {
            ex.printStackTrace();
            this.erros.put("ErroConexaoConsultaNfe", "" + ex.getMessage());
            // Returns a blank NfeConsulta when the stub cannot be created; the AxisFault message
            // is stored under "ErroConexaoConsultaNfe".
            return retorno;
        }
        NfeConsulta2Stub.NfeCabecMsgE nfeCabecMsg1 = new NfeConsulta2Stub.NfeCabecMsgE();
        NfeConsulta2Stub.NfeCabecMsg param = new NfeConsulta2Stub.NfeCabecMsg();
        // The header cUF comes from the same two key characters used for the web service lookup.
        param.setCUF("" + this.chNFe.substring(0, 2));
        // The configured default version goes into both the header's versaoDados and the body's
        // versao attribute, so both carry "3.10" on this path.
        param.setVersaoDados(this.webservice.getVersaoPadrao());
        nfeCabecMsg1.setNfeCabecMsg(param);
        OMElement ome = null;

        try {
            // When this string fails to parse, the XMLStreamException is only printed; nothing is
            // added to erros.
            ome = AXIOMUtil.stringToOM("<consSitNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" "
                            + "versao=\"" + this.webservice.getVersaoPadrao() + "\">"
                            + "<tpAmb>" + this.tpAmbiente + "</tpAmb>"
                            + "<xServ>CONSULTAR</xServ>"
                            + "<chNFe>" + this.chNFe + "</chNFe>"
                            + "</consSitNFe>");
        } catch (XMLStreamException ex) {
            ex.printStackTrace();
        }
        String result = null;
        NfeConsulta2Stub.NfeDadosMsg nf2 = new NfeConsulta2Stub.NfeDadosMsg();
        nf2.setExtraElement(ome);
        System.out.println(nf2.getExtraElement().toString());
        NfeConsulta2Stub.NfeConsultaNF2Result resp = null;
        try {
            // A RemoteException is recorded and leaves resp null, which the next check turns into
            // the generic retry message and an empty result.
            resp = nfeUrl.nfeConsultaNF2(nf2, nfeCabecMsg1);

        } catch (RemoteException ex) {
            ex.printStackTrace();
            this.erros.put("ErroConexaoConsultaNfe", "" + ex.getMessage());
        }        
        if (resp == null){
             // The same text serves as both key and message.
             this.erros.put("Não foi possivel processar consulta, tente novamente", "Não foi possivel processar consulta, tente novamente");
             return retorno;
        }
            
        // The reply element is serialized back to text, and accents are removed before XStream
        // reads it.
        result = resp.getExtraElement().toString();
        result = Utils.getInstance().removeAcentuacaoXML(result);
       
        /** comprova se há erros antes de tentar fazer a leitura do xml **/
        if (this.erros.size() <= 0) {

            // The wrapped mapper makes unknown reply elements harmless. definedIn is Object.class
            // when no field of the target class matches, and the element is then kept only if
            // XStream can resolve its name as a class; otherwise shouldSerializeMember returns
            // false and the element is skipped instead of failing fromXML.
            XStream x = new XStream(new DomDriver()) {

                @Override
                protected MapperWrapper wrapMapper(MapperWrapper next) {
                    return new MapperWrapper(next) {

                        @Override
                        public boolean shouldSerializeMember(Class definedIn, String fieldName) {
                            try {
                                return definedIn != Object.class || realClass(fieldName) != null;
                            } catch (CannotResolveClassException cnrce) {
                                return false;
                            }
                        }
                    };
                }
            };
            // Security rules are set before any annotation processing, so fromXML only builds
            // ClassesNfe types.
            permitirTiposNfe(x);
            x.processAnnotations(RetConsSitNFe.class);
            x.processAnnotations(InfProt.class);
            // These aliases bind the evento and procEventoNFe element names to their classes, so
            // the event list in the reply can be read.
            x.alias("evento", Evento.class);
            x.alias("procEventoNFe", ProcEventoNFe.class);
            
            // The reply's root element has to map to RetConsSitNFe, or the cast fails.
            RetConsSitNFe ret = (RetConsSitNFe) x.fromXML(result);
            
            /** processa erros antes de tentar instanciar o objeto **/
            if (ret.getProtNFe() == null) {
                // Without a protocol section only the top-level status and reason are copied;
                // every other field is left unset.
                System.out.println("motivo: " + ret.getxMotivo());
                retorno.setxMotivo(ret.getxMotivo());
                retorno.setcStat(ret.getcStat());
            } else {
              
                // The protocol's status is copied first, and a cancellation reply or a matching
                // event below can overwrite it.
                retorno.setxMotivo(ret.getProtNFe().getInfProt().getxMotivo());
                retorno.setcStat(ret.getProtNFe().getInfProt().getcStat());
                if (ret.getProtNFe().getInfProt().getnProt() == null) {
                    // A protocol without nProt records an error using the top-level xMotivo, while
                    // retorno keeps the protocol's reason and status and is still returned.
                    this.erros.put("Erro Consulta Nfe", ret.getxMotivo());
                } else {
                    
                    if (ret.getRetCancNFe() != null){
                        // When a cancellation reply is present, its status, date, application
                        // version and protocol number replace the protocol's values, and digVal is
                        // cleared.
                        retorno.setxMotivo(ret.getRetCancNFe().getInfCanc().getxMotivo());
                        retorno.setcStat(ret.getRetCancNFe().getInfCanc().getcStat());
                        retorno.setVerAplic(ret.getRetCancNFe().getInfCanc().getVerAplic());
                        retorno.setDhRecbto(ret.getRetCancNFe().getInfCanc().getDhRecbto());
                        retorno.setnProt(ret.getRetCancNFe().getInfCanc().getnProt());
                        retorno.setDigVal(null);
                    }else{
                        retorno.setVerAplic(ret.getProtNFe().getInfProt().getVerAplic());
                        retorno.setDhRecbto(ret.getProtNFe().getInfProt().getDhRecbto());
                        retorno.setnProt(ret.getProtNFe().getInfProt().getnProt());
                        retorno.setDigVal(ret.getProtNFe().getInfProt().getDigVal());
                    }
                    
                    // Both raw sections are attached whichever branch filled the fields above, so
                    // callers can read the full objects.
                    retorno.setRetCancNFe(ret.getRetCancNFe());
                    retorno.setProtNFe(ret.getProtNFe());
                    
                    if(ret.getProcEventoNFe() != null){
                        // Events missing evento, infEvento or detEvento are dropped. An event
                        // whose tpEvento equals "110111" overwrites the status fields and is not
                        // added to the list; every other event is collected. When several such
                        // events appear, the last one processed decides the result.
                        List<ProcEventoNFe> listaEventos = new ArrayList();
                        for(ProcEventoNFe e: ret.getProcEventoNFe()){
                            //verifica se este eventos são validos
                            if (e.getEvento() != null){
                                if (e.getEvento().getInfEvento() != null){
                                    if (e.getEvento().getInfEvento().getDetEvento() != null){
                                        if(e.getEvento().getInfEvento() != null){
                                            if (e.getEvento().getInfEvento().getDetEvento() != null){
                                                if (e.getEvento().getInfEvento().getTpEvento().equals("110111")){
                                                    retorno.setxMotivo(e.getEvento().getInfEvento().getxJust());
                                                    retorno.setcStat(e.getEvento().getInfEvento().getcStat());
                                                    retorno.setVerAplic(e.getEvento().getInfEvento().getVerAplic());
                                                    retorno.setDhRecbto(e.getEvento().getInfEvento().getDhEvento());
                                                    retorno.setnProt(e.getEvento().getInfEvento().getnProt());
                                                    // The synthetic RetCancNFe holds only a reception
                                                    // date, taken from the event's dhEvento; its other
                                                    // InfCanc fields stay unset.
                                                    RetCancNFe retCancNFe = new RetCancNFe();
                                                    InfCanc infCanc = new InfCanc();
                                                    infCanc.setDhRecbto(e.getEvento().getInfEvento().getDhEvento());
                                                    retCancNFe.setInfCanc(infCanc);
                                                    retorno.setRetCancNFe(retCancNFe);
                                                }else{
                                                    listaEventos.add(e);
                                                }   
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The list is set whenever the reply has events, even when filtering
                        // leaves it empty.
                        retorno.setProcEventoNFe(listaEventos);
                    }
                }
            }
        }
        return retorno;
    }

    /**
     * Follows the same flow as processaRetorno310, except that the header and body versions are
     * fixed and the raw reply is saved to a file before parsing.
     */
    private NfeConsulta processaRetorno200() {
        
        NfeConsulta retorno = new NfeConsulta();
        NfeConsulta2Stub nfeUrl = null;
         
        try {
            String url = this.webservice.getUrlConsultaNfe();
            System.out.println("conectando em... " + url);
            nfeUrl = new NfeConsulta2Stub(url);
            
        } catch (AxisFault ex) {
            ex.printStackTrace();
            this.erros.put("ErroConexaoConsultaNfe", "" + ex.getMessage());
            return retorno;
        }
        NfeConsulta2Stub.NfeCabecMsgE nfeCabecMsg1 = new NfeConsulta2Stub.NfeCabecMsgE();
        NfeConsulta2Stub.NfeCabecMsg param = new NfeConsulta2Stub.NfeCabecMsg();
        param.setCUF("" + this.chNFe.substring(0, 2));
        // Both the header and the body send "2.01", not the configured "2.00".
        param.setVersaoDados("2.01");
        nfeCabecMsg1.setNfeCabecMsg(param);
        OMElement ome = null;

        try {
            ome = AXIOMUtil.stringToOM("<consSitNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"2.01\">"
                    + "<tpAmb>" + this.tpAmbiente + "</tpAmb>"
                    + "<xServ>CONSULTAR</xServ>"
                    + "<chNFe>" + this.chNFe + "</chNFe>"
                    + "</consSitNFe>");
        } catch (XMLStreamException ex) {
            ex.printStackTrace();
        }
        String result = null;
        NfeConsulta2Stub.NfeDadosMsg nf2 = new NfeConsulta2Stub.NfeDadosMsg();
        nf2.setExtraElement(ome);
        System.out.println(nf2.getExtraElement().toString());
        NfeConsulta2Stub.NfeConsultaNF2Result resp = null;
        try {
            resp = nfeUrl.nfeConsultaNF2(nf2, nfeCabecMsg1);

        } catch (RemoteException ex) {
            ex.printStackTrace();
            this.erros.put("ErroConexaoConsultaNfe", "" + ex.getMessage());
        }        
        if (resp == null){
             this.erros.put("Não foi possivel processar consulta, tente novamente", "Não foi possivel processar consulta, tente novamente");
             return retorno;
        }
            
        result = resp.getExtraElement().toString();
        result = Utils.getInstance().removeAcentuacaoXML(result);
        
        //grava arquivo em hd
        System.out.println(result);
        // Every 2.00 reply is written to the library's tmp directory, one file per access key.
        Arquivo arquivo = new Arquivo(Configuracoes.getInstance().getTmpDir() + "consulta-" + this.chNFe + ".xml");
        // The reply is saved before the erros check, so it is on disk even when parsing is skipped
        // afterwards.
        arquivo.abrirEscrita();
        arquivo.escreverLinha(result);
        arquivo.fecharArquivo();
        
        /** comprova se há erros antes de tentar fazer a leitura do xml **/
        if (this.erros.size() <= 0) {

            XStream x = new XStream(new DomDriver()) {

                @Override
                protected MapperWrapper wrapMapper(MapperWrapper next) {
                    return new MapperWrapper(next) {

                        @Override
                        public boolean shouldSerializeMember(Class definedIn, String fieldName) {
                            try {
                                return definedIn != Object.class || realClass(fieldName) != null;
                            } catch (CannotResolveClassException cnrce) {
                                return false;
                            }
                        }
                    };
                }
            };
            permitirTiposNfe(x);
            x.processAnnotations(RetConsSitNFe.class);
            x.processAnnotations(InfProt.class);
            x.alias("evento", Evento.class);
            x.alias("procEventoNFe", ProcEventoNFe.class);
            
            RetConsSitNFe ret = (RetConsSitNFe) x.fromXML(result);
            
            /** processa erros antes de tentar instanciar o objeto **/
            if (ret.getProtNFe() == null) {
                System.out.println("motivo: " + ret.getxMotivo());
                retorno.setxMotivo(ret.getxMotivo());
                retorno.setcStat(ret.getcStat());
            } else {
              
                retorno.setxMotivo(ret.getProtNFe().getInfProt().getxMotivo());
                retorno.setcStat(ret.getProtNFe().getInfProt().getcStat());
                if (ret.getProtNFe().getInfProt().getnProt() == null) {
                    this.erros.put("Erro Consulta Nfe", ret.getxMotivo());
                } else {
                    
                    if (ret.getRetCancNFe() != null){
                        retorno.setxMotivo(ret.getRetCancNFe().getInfCanc().getxMotivo());
                        retorno.setcStat(ret.getRetCancNFe().getInfCanc().getcStat());
                        retorno.setVerAplic(ret.getRetCancNFe().getInfCanc().getVerAplic());
                        retorno.setDhRecbto(ret.getRetCancNFe().getInfCanc().getDhRecbto());
                        retorno.setnProt(ret.getRetCancNFe().getInfCanc().getnProt());
                        retorno.setDigVal(null);
                    }else{
                        retorno.setVerAplic(ret.getProtNFe().getInfProt().getVerAplic());
                        retorno.setDhRecbto(ret.getProtNFe().getInfProt().getDhRecbto());
                        retorno.setnProt(ret.getProtNFe().getInfProt().getnProt());
                        retorno.setDigVal(ret.getProtNFe().getInfProt().getDigVal());
                    }
                    
                    retorno.setRetCancNFe(ret.getRetCancNFe());
                    retorno.setProtNFe(ret.getProtNFe());
                    
                    if(ret.getProcEventoNFe() != null){
                        List<ProcEventoNFe> listaEventos = new ArrayList();
                        for(ProcEventoNFe e: ret.getProcEventoNFe()){
                            //verifica se este eventos são validos
                            if (e.getEvento() != null){
                                if (e.getEvento().getInfEvento() != null){
                                    if (e.getEvento().getInfEvento().getDetEvento() != null){
                                        if(e.getEvento().getInfEvento() != null){
                                            if (e.getEvento().getInfEvento().getDetEvento() != null){
                                                if (e.getEvento().getInfEvento().getTpEvento().equals("110111")){
                                                    retorno.setxMotivo(e.getEvento().getInfEvento().getxJust());
                                                    retorno.setcStat(e.getEvento().getInfEvento().getcStat());
                                                    retorno.setVerAplic(e.getEvento().getInfEvento().getVerAplic());
                                                    retorno.setDhRecbto(e.getEvento().getInfEvento().getDhEvento());
                                                    retorno.setnProt(e.getEvento().getInfEvento().getnProt());
                                                    RetCancNFe retCancNFe = new RetCancNFe();
                                                    InfCanc infCanc = new InfCanc();
                                                    infCanc.setDhRecbto(e.getEvento().getInfEvento().getDhEvento());
                                                    retCancNFe.setInfCanc(infCanc);
                                                    retorno.setRetCancNFe(retCancNFe);
                                                }else{
                                                    listaEventos.add(e);
                                                }   
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        retorno.setProcEventoNFe(listaEventos);
                    }
                }
            }
        }
        return retorno;
    }

    /**
     * Sends two hand-built XML strings, a 1.02 header declaring data version 1.07 and a 1.07
     * consSitNFe body, through the older NfeConsultaStub, which takes and returns plain strings.
     */
    private NfeConsulta processaRetorno110() {
        NfeConsulta retorno = new NfeConsulta();

        /** instanciando variaveis **/
        String nfeCabecMsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<cabecMsg xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.02\">"
                + "<versaoDados>1.07</versaoDados>"
                + "</cabecMsg>";

        /** prepara dados do xml para enviar ao webservice **/
        String nfeDadosMsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<consSitNFe  xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.07\">"
                + "<tpAmb>" + this.tpAmbiente + "</tpAmb>"
                + "<xServ>CONSULTAR</xServ>"
                + "<chNFe>" + this.chNFe + "</chNFe>"
                + "</consSitNFe>";
        System.out.println(nfeDadosMsg);
        /** instancia classes para acessar webservices **/
        NfeConsultaStub nfeUrl = null;
        try {
            String url = this.webservice.getUrlConsultaNfe();
            System.out.println("conectando em... " + url);
            nfeUrl = new NfeConsultaStub(url);
        } catch (AxisFault ex) {
            ex.printStackTrace();
            this.erros.put("ErroConexaoConsultaNfe", "" + ex.getMessage());
            // As in the other paths, a stub creation failure returns a blank result with the error
            // recorded.
            return retorno;
        }
        /** Acessar webservice Consulta Nfe **/
        NfeConsultaStub.NfeConsultaNF nfeConsulta = new NfeConsultaStub.NfeConsultaNF();
        nfeConsulta.setNfeCabecMsg(nfeCabecMsg);
        nfeConsulta.setNfeDadosMsg(nfeDadosMsg);
        String result = null;
        try {
            // A RemoteException leaves result null and records an error, which makes the check
            // below skip parsing.
            result = nfeUrl.nfeConsultaNF(nfeConsulta).getNfeConsultaNFResult();
        } catch (RemoteException ex) {
            ex.printStackTrace();
            this.erros.put("ErroConexaoConsultaNfe", "" + ex.getMessage());
        }
        /** comprova se há erros antes de tentar fazer a leitura do xml **/
        if (this.erros.size() <= 0) {
            // This XStream has no lenient mapper, so reply elements that have no field in the v110
            // classes make fromXML throw.
            XStream x = new XStream(new DomDriver());
            permitirTiposNfe(x);
            x.processAnnotations(br.nfe.core.ClassesNfe.v110.RetConsSitNFe.class);
            x.processAnnotations(br.nfe.core.ClassesNfe.v110.InfProt.class);

            br.nfe.core.ClassesNfe.v110.RetConsSitNFe ret = (br.nfe.core.ClassesNfe.v110.RetConsSitNFe) x.fromXML(result);

            // In the v110 model infProt hangs directly off the root, and there is no cancellation
            // or event handling.
            retorno.setxMotivo(ret.getInfProt().getxMotivo());
            retorno.setcStat(ret.getInfProt().getcStat());
            if (ret.getInfProt().getnProt() == null) {
                // Without nProt the error is recorded, but the reason and status already copied
                // stay in retorno.
                this.erros.put("Erro Consulta Nfe", ret.getxMotivo());
            } else {
                retorno.setVerAplic(ret.getInfProt().getVerAplic());
                retorno.setDhRecbto(ret.getInfProt().getDhRecbto());
                retorno.setnProt(ret.getInfProt().getnProt());
                retorno.setDigVal(ret.getInfProt().getDigVal());
            }
        }

        return retorno;
    }
 
    /**
     * Must be called before fromXML. After XStream's default security is applied, the "**"
     * wildcard allows every class in ClassesNfe and its subpackages, which covers both the v110
     * and v200 models.
     */
    private static void permitirTiposNfe(XStream x) {
        XStream.setupDefaultSecurity(x);
        x.allowTypesByWildcard(new String[]{"br.nfe.core.ClassesNfe.**"});
    }

    /**
     * Returns the live map itself, so the caller sees errors from every executar run on this
     * instance.
     */
    public HashMap getErros() {
        return erros;
    }
}
