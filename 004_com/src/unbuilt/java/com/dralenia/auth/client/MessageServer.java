package com.dralenia.auth.client;

/**
 * Абстрактный класс сервера для сообщений
 */
public abstract class MessageServer {
	/**
	 * Must be set before start(). Server threads call it for every message without a null check.
	 */
	protected MessageListener listener = null;

	/**
	 * Установить слушателя сообщения
	 * 
	 * @param listener внешний слушатель, которому передаем поступившие через сервер сообщения
	 *        и получаем обратно ответ
	 */
	public final void setListener(MessageListener listener) {
		this.listener = listener;
	}

	/**
	 * Запуск сервера
	 */
	public abstract void start();
}
