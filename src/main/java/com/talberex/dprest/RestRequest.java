package com.talberex.dprest;

/**
 * Interface que todos as requisições REST devem implementar.
 * 
 * @param <T> O tipo do DTO de resposta.
 */
public interface RestRequest<T extends RestResponse> extends RestMessage {
	
	String REQUEST_PARAMETER = "req";

	/**
	 * Retorna o URI do serviço que irá processar a requisição.<br>
	 * Por exemplo,<br>
	 * <code>/autenticar</code><br>
	 * <code>/repositorios/documentos/recuperar</code> 
	 * 
	 * @return O URI do serviço.
	 */
	String getUri();

	/**
	 * Recupera o DTO de resposta <code>Response</code> para esta requisição.
	 * 
	 * @return O tipo do DTO de resposta.
	 */
	Class<T> getResponseClass();

}
