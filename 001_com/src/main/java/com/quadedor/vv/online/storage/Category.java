/*
 * Video category entity stored by CategoryDao in table ugc_category with id, value and
 * categoryType columns. The DAO rebuilds rows through the three-argument constructor.
 */
package com.quadedor.vv.online.storage;

import androidx.annotation.Keep;

/**
 * 视频类型
 */
@Keep
public class Category {
    /**
     * 类型id
     */
    private int id;

    /**
     * 类型value
     */
    private String value;

    /**
     * 分类类型
     */
    private int categoryType;

	/**
	 * Leaves categoryType at 0.
	 */
	public Category(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public int getCategoryType() {
		return this.categoryType;
	}

	public int getId() {
		return this.id;
	}

	public String getValue() {
		return this.value;
	}

	public void setCategoryType(int categoryType) {
		this.categoryType = categoryType;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Prints only id and value, not categoryType.
	 */
	@Override
	public String toString() {
		return "Category{" +
				"id=" + id +
				", value='" + value + '\'' +
				'}';
	}

    public Category(int id, String value, int categoryType) {
		this.id = id;
		this.value = value;
		this.categoryType = categoryType;
	}

    /**
     * Leaves id and categoryType 0 and value null.
     */
    public Category() {
    }
}
