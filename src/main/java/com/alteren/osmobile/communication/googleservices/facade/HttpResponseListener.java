package com.alteren.osmobile.communication.googleservices.facade;

/**
 * Intende ser utilizado por qualquer retorno quando efetuado uma chamada a um servico.
 *
 * @param <T> O tipo de objeto de retorno
 */
public interface HttpResponseListener<T> {

    void success(T response);

    void error(String error);
}
