package br.core.ClassesNfe.v200;

/**
 * Has no aliases, so under XStream each field name is its element tag and renaming a field changes
 * the mapping.
 */
public class DetEvento {
    private String descEvento;
    private String xCorrecao;
    private String xCondUso;
    
    public String getDescEvento() {
        return descEvento;
    }
    public void setDescEvento(String descEvento) {
        this.descEvento = descEvento;
    }
    public String getxCondUso() {
        return xCondUso;
    }
    public void setxCondUso(String xCondUso) {
        this.xCondUso = xCondUso;
    }
    public String getxCorrecao() {
        return xCorrecao;
    }
    public void setxCorrecao(String xCorrecao) {
        this.xCorrecao = xCorrecao;
    }
}
