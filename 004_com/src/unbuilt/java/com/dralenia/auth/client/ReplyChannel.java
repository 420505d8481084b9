package com.dralenia.auth.client;

/**
 * Канал ответа
 */
public interface ReplyChannel {
	/**
	 * Ответ посредством текстового собщения
	 *
	 * @param response текст ответа
	 */
	public void reply(String response);

	/**
	 * Закрытие канала ответа
	 */
	public void close();
}
