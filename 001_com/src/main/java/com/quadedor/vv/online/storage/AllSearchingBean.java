/*
 * Search-history entity that AllSearchingBeanDao stores in table all_search, one column per field.
 * The all-args constructor is what the DAO calls when it builds an instance from a row. The
 * setters let it refill an existing instance in place, and let it store the generated id after an
 * insert.
 */
package com.quadedor.vv.online.storage;

import androidx.annotation.Keep;

@Keep
public class AllSearchingBean {
	
	public String word;
	public long time;
	public int beanType;
	/**频道*/
	public String category;
	/**分数*/
	public float score;
	/**来源*/
	public String source;

	/**
	 * Boxed so that null can mean "not inserted yet". The DAO then leaves the key unbound, SQLite
	 * assigns one, and the DAO writes it back through setId.
	 */
	private Long id;

	/**
	 * The parameter order matches the column order id, word, time, beanType, category, score,
	 * source that the DAO reads.
	 */
	public AllSearchingBean(Long id, String word, long time, int beanType, String category, float score, String source) {
		this.id = id;
		this.word = word;
		this.time = time;
		this.beanType = beanType;
		this.category = category;
		this.score = score;
		this.source = source;
	}

	public int getBeanType() {
		return this.beanType;
	}

	public String getCategory() {
		return this.category;
	}

	public Long getId() {
		return this.id;
	}

	public float getScore() {
		return this.score;
	}

	public String getSource() {
		return this.source;
	}

	public long getTime() {
		return this.time;
	}

	public String getWord() {
		return this.word;
	}

	public void setBeanType(int beanType) {
		this.beanType = beanType;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setWord(String word) {
		this.word = word;
	}

	/**
	 * Leaves id, word, category and source null and the numeric fields 0.
	 */
	public AllSearchingBean() {
	}
}
