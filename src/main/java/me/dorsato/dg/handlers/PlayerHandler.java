/*
 * Keeps two lists of player names, spectators and players, which game commands add to, test and
 * clear.
 */
package me.dorsato.dg.handlers;

import java.util.ArrayList;
import java.util.List;

import me.dorsato.dg.Main;

public class PlayerHandler {
	
	Main plugin;
    /**
     * Raw lists. add doesn't check for duplicates, and remove takes out only the first match,
     * compared with equals, so case matters.
     */
    List specs = new ArrayList();
    List players = new ArrayList();
	
	public PlayerHandler(Main instance){
        this.plugin = instance;
      }

	  public void addSpectator(String playername)
	  {
	    this.specs.add(playername);
	  }
	  public void removeSpectator(String playername) {
	    this.specs.remove(playername);
	  }
	  public boolean isSpectator(String playername) {
	    if (this.specs.contains(playername)) return true;

	    return false;
	  }
	  public void removeAllSpectators() {
	    this.specs.clear();
	  }
	  /**
	   * Returns the live list, so callers see and change the stored names.
	   */
	  public List getSpectators() {
	    return this.specs;
	  }
	  public void addPlayer(String playername) {
	    this.players.add(playername);
	  }
	  public void removePlayer(String playername) {
	    this.players.remove(playername);
	  }
	  public boolean isPlayer(String playername) {
	    if (this.players.contains(playername)) return true;

	    return false;
	  }
	  public void removeAllPlayers() {
	    this.players.clear();
	  }
	  public List getPlayers() {
	    return this.players;
	  }
	  
}
