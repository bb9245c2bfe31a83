package br.com.evnotia.androidclient.bean;

import org.androidannotations.annotations.EBean;

/**
 * Address found for the current location, shared by the screens that prefill it.
 */
@EBean(scope = EBean.Scope.Singleton)
public class Address {

    private String rua;
    private String cep;
    private String cidade;

    public String getRua() {
        return rua;
    }

    public void setRua(String rua) {
        this.rua = rua;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }
}
