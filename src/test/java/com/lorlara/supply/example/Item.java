/*
 * A bean holding one item row with its audit columns. JDBI binds its properties by name and maps
 * rows onto it. The constraints on name are checked for inserts marked @Validate, and the audit
 * fills the by-fields with the acting user's id.
 */
package com.lorlara.supply.example;

import java.sql.Timestamp;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * A row of the example's item table, with its audit properties.
 */
public class Item {
	private Integer id;
	/**
	 * name must be non-null and 1 to 50 characters long; a null name makes insert fail with status
	 * 400.
	 */
	@NotNull
	@Size(min = 1, max = 50)
	private String name;
	/**
	 * createdBy and modifiedBy hold user ids such as "alice"; an update keeps createdBy and
	 * replaces modifiedBy.
	 */
	private String createdBy;
	private Timestamp createdAt;
	private String modifiedBy;
	private Timestamp modifiedAt;

	public Item() {
	}

	/**
	 * id and the audit fields stay null until the row is inserted and read back.
	 */
	public Item(String name) {
		this.name = name;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Timestamp getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Timestamp createdAt) {
		this.createdAt = createdAt;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Timestamp getModifiedAt() {
		return modifiedAt;
	}

	public void setModifiedAt(Timestamp modifiedAt) {
		this.modifiedAt = modifiedAt;
	}

	@Override
	public String toString() {
		// Fields that were never set print as null.
		return "Item " + id + " " + name + " (created by " + createdBy + ", modified by " + modifiedBy + ")";
	}
}
