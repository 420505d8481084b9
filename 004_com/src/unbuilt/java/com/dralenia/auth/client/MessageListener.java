package com.dralenia.auth.client;

/**
 * Интерфейс, позволяющий назначить любому классу слушателя событий для
 * обработки сообщений (callback function). Используется для параметра, при
 * котором входной аргумент - функция обратного вызова.
 */
public interface MessageListener {
	/**
	 * message is the raw request buffer. The listener answers or closes through channel.
	 */
	void onMessage(byte[] message, ReplyChannel channel);
}
