/*
 * Keeps players inside the border that BorderCreator.worldinfo holds for their current world;
 * worlds without an entry are ignored. Player moves are checked only when the player enters a new
 * block column. Vehicle moves with a player passenger are checked on every event. A "round" shape
 * compares the straight-line x–z distance from the centre with size; any other shape compares
 * against a square reaching size blocks from the centre on each side. Someone outside who is
 * neither a game player nor a spectator is sent to the lobby. Anyone else is moved back inside and
 * up to the first free block, and a vehicle also has its velocity cleared.
 */
package me.dorsato.dg.limiter;

import me.dorsato.dg.Main;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class WorldLimitListener implements Listener {
	Main plugin;

	public WorldLimitListener(Main instance) {
		this.plugin = instance;
	}


	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event)
	{
		Player current = event.getPlayer();
		Location location = current.getLocation();
		double x = location.getX();
		double z = location.getZ();

		int fromx = 0;
		int fromz = 0;
		int tox = 0;
		int toz = 0;

		// The first event for a player stores the current block, so that event compares equal and
		// never runs a check.
		if(BorderCreator.playerpositioncheck.get(current.getName()) == null) {
			BorderCreator.playerpositioncheck.put(current.getName(), new int[] {(int) x, (int) z});
		}
		int[] positionstatus = BorderCreator.playerpositioncheck.get(current.getName());
		fromx = positionstatus[0];
		fromz = positionstatus[1];
		// The (int) casts truncate toward zero: x = 0.5 and x = -0.5 both give 0, so the two
		// blocks around 0 count as one here.
		tox = (int) x;
		toz = (int) z;



		// only check the border once the player has moved to another block
		if(fromx != tox || fromz != toz) {
		// The new block is stored before the border test, so the next event compares against it
		// whether or not a teleport follows.
		BorderCreator.playerpositioncheck.put(current.getName(), new int[] {tox, toz});


		boolean shouldenable = true;
		String bordert = "";
		int borderx = 0;
		int bordery = 0;
		int borderz = 0;
		int borders = 0;

		String worldid = current.getWorld().getName();
		if(BorderCreator.worldinfo.get(worldid) != null) {
			String[] worldstatus = BorderCreator.worldinfo.get(worldid);
			// Stored values come from Double.toString, for example "100.0", and are truncated to
			// int: "100.7" gives 100.
			borderx = Float.valueOf(worldstatus[1]).intValue();
			bordery = Float.valueOf(worldstatus[2]).intValue();
			borderz = Float.valueOf(worldstatus[3]).intValue();
			borders = Float.valueOf(worldstatus[4]).intValue();
			bordert = worldstatus[6];
		} else {
			shouldenable = false;
		}



		if(shouldenable == true) {
			// These are square bounds. For round borders they only decide which way each axis is
			// pushed.
			int borderxmax = borderx + borders;
			int borderxmin = borderx - borders;
			int borderzmax = borderz + borders;
			int borderzmin = borderz - borders;

			if(bordert.equalsIgnoreCase("round")) {
				double dist = Math.sqrt(Math.pow(borderx-x, 2) + Math.pow(borderz-z, 2));
				if(dist > borders) {
					current.sendMessage(plugin.getLogo() + "§c You have reached the border of the DeathGames.");
						if(isValid(current) == false) {
							tpBack(current);
						} else {
							// nl is the same object as location. x and z were already copied to
							// locals, so the setX and setZ calls below do not change the values
							// the math uses.
							Location nl = location;                  
								// p is the overshoot plus one block. With centre (0,0), size 100
								// and the player at (110,0): dist 110 and p 11. x - min = 210 >
								// max - x = -10, so x becomes 99. z ties at 100 vs 100, so it
								// moves + to 11, which gives (99,11) at about 99.6 from the
								// centre.
								double p = dist - borders + 1;
										if(x - borderxmin > borderxmax - x) {
											nl.setX(x - p);
										} else {
											nl.setX(x + p);
										}
										if(z - borderzmin > borderzmax - z) {
											nl.setZ(z - p);
										} else {
											nl.setZ(z + p);
										}
										// Scans up from the current height for the first block
										// whose type id is 0. Setting yc0 to 128 ends the loop. If
										// none is found below 128, y stays as it was.
										int yc0 = (int) nl.getY();
										while(yc0 < 128) {
											if(current.getWorld().getBlockTypeIdAt((int) nl.getX(), yc0, (int) nl.getZ()) == 0) {
												nl.setY(yc0);
												yc0=128; 
											}
											yc0++;

										}
								current.teleport(nl);
							}
					
				}
			} else {
			// Outside means beyond any of the four sides. Being exactly on a bound still counts as
			// inside.
			if(x > borderxmax || x < borderxmin || z > borderzmax || z < borderzmin ) {
				current.sendMessage(plugin.getLogo() + "§c You have reached the border of the DeathGames.");
				if(isValid(current) == false) {
					tpBack(current);
				} else {
					Location nl = location;                  
						// Only the exceeded sides change, each to one block inside. With
						// borderxmax 100 and x = 103, x becomes 99, and z is kept.
						if(x > borderxmax) {
							nl.setX(borderxmax -1);
						}
						if(x < borderxmin) {
							nl.setX(borderxmin +1);
						}
						if(z > borderzmax) {
							nl.setZ(borderzmax -1);
						}
						if(z < borderzmin) {
							nl.setZ(borderzmin +1);
						}
						int yc0 = (int) nl.getY();
						while(yc0 < 128) {
							if(current.getWorld().getBlockTypeIdAt((int) nl.getX(), yc0, (int) nl.getZ()) == 0) {
								nl.setY(yc0);
								yc0=128; 
							}
							yc0++;

						}
				current.teleport(nl);
}
			}
			}
		}
		}
	}
	
	/**
	 * There is no block-change filter here; this runs on every vehicle move. getPassenger is the
	 * deprecated single-passenger call.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onVehicleMove(VehicleMoveEvent event) {
		Entity entity = event.getVehicle().getPassenger();
		if (entity instanceof Player) {
			Player current = (Player) event.getVehicle().getPassenger();
			

			boolean shouldenable = true;
			String bordert = "";
			int borderx = 0;
			int bordery = 0;
			int borderz = 0;
			int borders = 0;
			String worldid = current.getWorld().getName();
			if(BorderCreator.worldinfo.get(worldid) != null) {
				String[] worldstatus = BorderCreator.worldinfo.get(worldid);
				borderx = Float.valueOf(worldstatus[1]).intValue();
				bordery = Float.valueOf(worldstatus[2]).intValue();
				borderz = Float.valueOf(worldstatus[3]).intValue();
				borders = Float.valueOf(worldstatus[4]).intValue();
				bordert = worldstatus[6];
			} else {
				shouldenable = false;
			}



			if(shouldenable == true) {
				Location location = current.getLocation();
				double x = location.getX();
				double z = location.getZ();

				int borderxmax = borderx + borders;
				int borderxmin = borderx - borders;
				int borderzmax = borderz + borders;
				int borderzmin = borderz - borders;

				if(bordert.equalsIgnoreCase("round")) {
					double dist = Math.sqrt(Math.pow(borderx-x, 2) + Math.pow(borderz-z, 2));
					if(dist > borders) {
						current.sendMessage(plugin.getLogo() + "§c You have reached the border of the DeathGames.");
							if(isValid(current) == false) {
								tpBack(current);
							} else {
								Location nl = location;                  
									double p = dist - borders + 1;
											if(x - borderxmin > borderxmax - x) {
												nl.setX(x - p);
											} else {
												nl.setX(x + p);
											}
											if(z - borderzmin > borderzmax - z) {
												nl.setZ(z - p);
											} else {
												nl.setZ(z + p);
											}
											int yc0 = (int) nl.getY();
											while(yc0 < 128) {
												if(current.getWorld().getBlockTypeIdAt((int) nl.getX(), yc0, (int) nl.getZ()) == 0) {
													nl.setY(yc0);
													yc0=128; 
												}
												yc0++;

											}
									
								// The vehicle is stopped before the teleport, so it does not carry
								// its outward speed to the new spot.
								event.getVehicle().setVelocity(new Vector(0,0,0));
								event.getVehicle().teleport(nl);
								}
						
					}
				} else {
				if(x > borderxmax || x < borderxmin || z > borderzmax || z < borderzmin ) {
					current.sendMessage(plugin.getLogo() + "§c You have reached the border of the DeathGames.");
					if(isValid(current) == false) {
						// In this branch the player, not the vehicle, is sent to the lobby.
						tpBack(current);
					} else {
						Location nl = location;                  
							if(x > borderxmax) {
								nl.setX(borderxmax -1);
							}
							if(x < borderxmin) {
								nl.setX(borderxmin +1);
							}
							if(z > borderzmax) {
								nl.setZ(borderzmax -1);
							}
							if(z < borderzmin) {
								nl.setZ(borderzmin +1);
							}
							int yc0 = (int) nl.getY();
							while(yc0 < 128) {
								if(current.getWorld().getBlockTypeIdAt((int) nl.getX(), yc0, (int) nl.getZ()) == 0) {
									nl.setY(yc0);
									yc0=128; 
								}
								yc0++;

							}
                    event.getVehicle().setVelocity(new Vector(0,0,0));
					event.getVehicle().teleport(nl);

					}
				}
				}

			}
		}
	}
	
	/**
	 * True when the plugin's player handler lists the name as a player or a spectator. Only these
	 * people are moved back inside instead of being sent to the lobby.
	 */
	public boolean isValid(Player current) {
		if(this.plugin.getPh().isPlayer(current.getName()) || this.plugin.getPh().isSpectator(current.getName())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Along with the teleport to the lobby, this turns off flight and removes invisibility.
	 */
	public void tpBack(Player current) {
		current.teleport(this.plugin.getLobby());
		current.setAllowFlight(false);
		current.setFlying(false);
		current.removePotionEffect(PotionEffectType.INVISIBILITY);
	}
}
