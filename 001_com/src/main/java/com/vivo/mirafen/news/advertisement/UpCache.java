/*
 * Declares a string-keyed cache of report data of type T, with separate clearing of memory and of
 * everything, an initialize step, and a retry of failed requests governed by an UpPolicy.
 */
package com.vivo.mirafen.news.advertisement;
import com.vivo.hiboard.news.advertisement.UpPolicy;

public interface UpCache<T> {

	/**
	 * 添加数据到缓存
	 */
	public void put(String key, T data);

	/**
	 * 根据key获取缓存中的数据
	 */
	public T get(String key);

	/**
	 * 移除一条数据
	 */
	public void remove(String key);

	/**
	 * 初始化缓存数据
	 */
	public void initialize();

	/**
	 * 清除缓存
	 */
	public void clear();

	/**
	 * 清除内存中的缓存
	 */
	public void clearMemory();

	/**
	 * 上报失败的请求
	 *
	 */
	void uploadFailedRequests(UpPolicy policy);
}
