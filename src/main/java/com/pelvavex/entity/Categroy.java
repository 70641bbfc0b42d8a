/*
 * Holds a code, a spell and a name; code and spell have setters only, while name has both.
 */
package com.pelvavex.entity;

public class Categroy {
	private String code;
	private String spell;
	private String name;
	public void setCode(String code) {
		this.code = code;
	}
	public void setSpell(String spell) {
		this.spell = spell;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
