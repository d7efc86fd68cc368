/*
 * Mutable bean with seven int fields, two String fields and a List of View, each reached only
 * through a getter and setter pair that does no checking. The empty constructor sets nothing, so
 * until a setter runs the ints read as 0 and the String and List fields as null.
 */
package com.evtavik.cgictwjtk;

import java.util.List;

public class Viewz {
	private int lr;
	private int tb;
	private int ti;
	private int te;
	private List<View> view;
	private int tifz;
	private int tefz;
	private int rpix;
	private String ticol;
	private String tecol;
	public Viewz(){
		
	}
	public int getLr() {
		return lr;
	}
	public void setLr(int lr) {
		this.lr = lr;
	}
	public int getTb() {
		return tb;
	}
	public void setTb(int tb) {
		this.tb = tb;
	}
	public int getTi() {
		return ti;
	}
	public void setTi(int ti) {
		this.ti = ti;
	}
	public int getTe() {
		return te;
	}
	public void setTe(int te) {
		this.te = te;
	}
	public List<View> getView() {
		return view;
	}
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show
	 * through getView.
	 */
	public void setView(List<View> view) {
		this.view = view;
	}
	public int getTifz() {
		return tifz;
	}
	public void setTifz(int tifz) {
		this.tifz = tifz;
	}
	public int getTefz() {
		return tefz;
	}
	public void setTefz(int tefz) {
		this.tefz = tefz;
	}
	public int getRpix() {
		return rpix;
	}
	public void setRpix(int rpix) {
		this.rpix = rpix;
	}
	public String getTicol() {
		return ticol;
	}
	public void setTicol(String ticol) {
		this.ticol = ticol;
	}
	public String getTecol() {
		return tecol;
	}
	public void setTecol(String tecol) {
		this.tecol = tecol;
	}
	
}
