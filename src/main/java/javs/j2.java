/*
 * Implements a being for the universum game that picks one event per turn: eat, attack, give
 * energy, bear a child or move. processEvent runs init on BEING_BORN, which sets id, M, S,
 * direction and the others array that makeTurn relies on. makeTurn reads the current point, tries
 * its actions in a fixed priority order, and otherwise explores toward locations not yet in
 * knownPoints. The static sets and counters are shared by every j2 instance. A parent passes its
 * direction, age and static flag to a child through BeingParams.parameter.
 */
package javs;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import universum.bi.Being;
import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;
import universum.bi.PointInfo;
import universum.bi.UserGameInfo;
import universum.util.Util;

public class j2 implements Being {
	/**
	 * Passed from parent to child in BeingParams.parameter: direction is an index that init maps
	 * through a move map, iNumTurn becomes the child's age, and bStatic becomes its bStat.
	 */
	private class BeingBurnInfo{
		public int direction;
		public int id;
		public int iNumTurn;
		public boolean bStatic;
		
		public BeingBurnInfo(int id, int direction, int iNumTurn, boolean bStatic) {
			this.id = id;
			this.direction = direction;
			this.iNumTurn = iNumTurn;
			this.bStatic = bStatic;
		}
	}
	
	private BeingBurnInfo burnInfo;

	/**
	 * Each map has 17 entries. Both init and the search loop in makeTurn pick the map by S, with
	 * later checks overriding earlier ones, so S of 3 or more always uses movemap3.
	 */
	private Integer[] movemap3 = new Integer[] { 0, 3, 6, 21, 26, 41, 44, 47,
			1, 4, 13, 33, 46, 43, 34, 14, 0 };

	private Integer[] movemap2 = new Integer[] { 0, 2, 4, 10, 13, 19, 21, 23,
			1, 3, 5, 19, 14, 18, 20, 22, 0 };

	private Integer[] movemap1 = new Integer[] { 0, 1, 2, 3, 4, 5, 6, 7, 0, 1,
			2, 3, 4, 5, 6, 7, 0 };
	
	/**
	 * Shared by all instances; processEvent adds on birth and subtracts on death.
	 */
	static int currentCount = 0;
	static float currentMass = 0;
	/**
	 * knownPoints holds visited locations, knownFoodPoints holds PointInfo of neighbours seen with
	 * food, and idGood holds ids of live j2 beings, which are never attacked.
	 */
	public static Set knownPoints = Collections
			.synchronizedSet(new HashSet());
	public static Set knownFoodPoints = Collections
			.synchronizedSet(new HashSet());
	public static Set idGood = Collections.synchronizedSet(new HashSet());

	/**
	 * Incremented when a being with two or more children moves to a food neighbour; once above 15,
	 * any being on a point with growth rate over 0.01 stops exploring.
	 */
	static int FindedREG = 0;

	static final float M0 = 10; //масса по умолчанию при создании
	static final float S0 = 3; //мощность по умолчанию при создании

	static final float BURN_POROG = (float) 0.1;
	
	static final boolean log = false;
	static boolean toPrint = false;
	static final float MINMASS = (float) 0.1;
	static final float MAXMASS = 30;
	static final float MIN_FOOD_ON_CURRENT_LOCATION_TO_EAT = (float) 0.2;
	static final float MIN_FOOD_ON_OTHER_LOCATION_TO_EAT = (float) 0.6;
	static final float MIN_FOOD_TO_GROWTH = 5;
	private int TURN_POROG = 100;


	/**
	 * Filled by the first init call only, and cleared by reinit.
	 */
	static Object bossHandle = null;
	private int MAX_NUM_CHILD= 4;

	private int iNumTurn = 0; //возраст
	private int iNumChild = 0; //кол-во детей
	
	private boolean bFindFood = false;
	
	
	private int direction;
	private float M;
	private float S;
	
	private boolean s_bMINBORNVARIATION = false;

	private Location home;
	private Location rhome;
	
	/**
	 * When true, the being also eats on its home location; see the check in makeTurn.
	 */
	private boolean bStat = false;

	private float E_eat;
	
	//tmp arrays
	Integer others[];

	Integer id;

	private float min(float a, float b){
		if(a < b) return a;
		return b;
	}

	private float max(float a, float b){
		if(a < b) return b;
		return a;
	}
	
	private int min(int a, int b){
		if(a < b) return a;
		return b;
	}
	
	private int max(int a, int b){
		if(a < b) return b;
		return a;
	}
		
	public synchronized Event makeTurn(BeingInterface bi) {
		iNumTurn ++;
		
		Event ret = null;

		PointInfo pi = bi.getPointInfo(this);
		rhome = pi.getLocation();
		knownPoints.add(rhome);
		float my_mass = bi.getEnergy(this);
		float count = pi.getCount(this);
		
		// Eats early when totalMass is below 7 times count, energy is under 80% of M and count
		// exceeds 0.1. Example: count 2, totalMass 10 < 14, M 10, energy 7 gives an eat.
		if (pi.totalMass(this) < 7 * count
				&& !(my_mass >= 0.8 * M) && count > (float) 0.1) {
			return new Event(EventKind.ACTION_EAT, M);
		}

		float reg = pi.getGrowthRate(this);
					
		// Appears to reuse the others array; the loop stops at the first null entry.
		others = pi.getEntities(this, others);
		
		//parse entities
		for(int i = 0; i < others.length && others[i] != null; i++){
			// Only ids outside idGood are checked, and the first non-null attack wins.
			if (id != null && !idGood.contains(others[i])) {
				if (ret == null) {
					ret = maybeAttack(bi, my_mass, others[i]);
				}			
			}
		}
		if(ret == null) {
			ret = maybeBorn(my_mass);
		}
		if(ret == null && count > MIN_FOOD_ON_CURRENT_LOCATION_TO_EAT) {
			if(Util.frnd() < 0.1) {}
			// Locations are compared by reference, so a non-static being skips eating only on its
			// own home object.
			if(pi.getLocation() != home || bStat){
				others = null;
				return new Event(EventKind.ACTION_EAT, M);
			}
		}
		
		// Can replace an attack or birth already in ret. Example with M 10: energy between 2.5 and
		// 5 gives 1 to others[0].
		if(my_mass > M * 0.25 && my_mass < M * 0.5 && M <= M0 && others[0].intValue() != id.intValue() && iNumTurn > 151)
		{
			return new Event(EventKind.ACTION_GIVE, others[0], 0.1F * M);
		}
			
		// Low-energy eat also replaces any earlier choice in ret.
		if(iNumTurn > 0 && my_mass < M * 0.2){
			return new Event(EventKind.ACTION_EAT, M);
		}

		if((reg) > 0.01 && FindedREG > 15)
			bFindFood = true;
		
		// Because the array is dropped here, the next turn passes null to getEntities.
		others = null;
		
		if(!bFindFood && ret == null) {
			if(bStat) {}
			if(iNumTurn >= TURN_POROG) {}
			
			List neibour = bi.getNeighbourInfo(this);
			for (Iterator iter = neibour.iterator(); iter.hasNext();) {
				PointInfo element = (PointInfo) iter.next();
				if(element.getCount(this) > 0)
					knownFoodPoints.add(element);
				
				if (element.getCount(this) > MIN_FOOD_ON_OTHER_LOCATION_TO_EAT) {
					if(element.getLocation() != home){
						ret = new Event(EventKind.ACTION_MOVE_TO, element.getLocation());
						if(iNumChild  >= 2) {
							bFindFood = true;
							FindedREG ++;
						}
						break;
					}
				}
			}
				
			//get reacheable
			List l = bi.getReachableLocations(this);
			
			if(ret == null) {
				// Clamps direction so it stays inside the reachable list.
				int dir = min(direction, l.size()-1);
				
				rhome = (Location) l.get(dir);
				boolean newpoint = knownPoints.add(rhome);
				
				// try other directions until an unvisited location is found
				int tries = 0;
				// Tries up to 16 map entries; when S is below 1 dir never changes. If none is new,
				// the last tried location is still used.
				while(!newpoint && tries < 16)
				{
					if(S >= 1.0) dir = movemap1[tries];
					if(S >= 2.0) dir = movemap2[tries];
					if(S >= 3.0) dir = movemap3[tries];
					rhome = (Location) l.get(dir);
					newpoint = knownPoints.add(rhome);
					tries++;
				}
				
				if(newpoint)
				{
					bi.log(this, "NKP" + knownPoints.size() + rhome);
				}
	
				ret = new Event(EventKind.ACTION_MOVE_TO, rhome);
			}
		}
		
		return ret;
	}
	
	/**
	 * Attacks only targets heavier than M/5 and lighter than 3M, and only when own energy exceeds
	 * 60% of M. With M 10 the target mass must lie strictly between 2 and 30.
	 */
	private Event maybeAttack(BeingInterface bi, float my_mass, Integer id) {
		float mass = bi.getMass(this, id);
		if(mass*5  <= M) return null;
		if(3* M <= mass) return null;
		if (my_mass > M * 0.6F){
			return new Event(EventKind.ACTION_ATTACK, id);
		}
		return null;
	}

	private Event maybeBorn(float my_mass) {
		final float HUN_PERCENT = (float) 0.8;
		final float CHANCE = (float) 0.1;
		// Threshold is 0.8M + 0.02. With M 10, energy must exceed 8.02.
		if(my_mass > HUN_PERCENT * M + CHANCE * (1 - HUN_PERCENT)){
			if(Util.frnd() < 0.5) {}
			BeingParams bp = getParams();
			int dir = direction;
			
			// Redraws until the index differs from the current direction value.
			do { dir = Util.rnd(16); } while(dir == direction);
			BeingBurnInfo BBI;
			// A parent with MAX_NUM_CHILD children, or one that is static itself, bears static
			// children.
			if(iNumChild >= MAX_NUM_CHILD || bStat) {
				BBI = new BeingBurnInfo(id, dir, iNumTurn, true);
			}
			else
			{
				BBI = new BeingBurnInfo(id, dir, iNumTurn, false);
			}
			bp = bp.clone();
			bp.parameter = BBI;
			
			// After turn 150 the child gets 1.2M capped at 30 and 0.8S floored at 1. With M 10 and
			// S 3 that gives 12 and 2.4.
			if (iNumTurn > 150) {
				bp.M = min(M * (float) 1.2, MAXMASS);
			}
			
			if(iNumTurn > 150) {
				bp.S = max(S * (float) 0.8, 1);
			}
			
			
			// Counted when the birth is requested, not when it is confirmed.
			iNumChild++;
			
			return new Event(EventKind.ACTION_BORN, bp);
		}
		
		return null;
	}

	public synchronized void processEvent(BeingInterface bi, Event ev) {
		switch (ev.kind()) {
		case BEING_BORN:
			init(bi, bi.getId(this), (BeingParams) ev.param());
			currentCount++;
			currentMass += M;
			idGood.add(id);
			break;

		case BEING_DEAD:
			idGood.remove(id);
			currentCount--;
			currentMass -=M;
			break;

		default:
			break;
		}
	}

	public String getName() {
		return "j2";
	}

	public BeingParams getParams() {
		return new BeingParams(M0, S0);
	}

	public String getOwnerName() {
		return "beingmaker";
	}

	public void reinit(UserGameInfo ugi) {
		bossHandle = null;
	}

	/**
	 * Children inherit direction, age and static flag from burnInfo. Beings without one get a
	 * random direction and a new record with id 0.
	 */
	private void init(BeingInterface bi, Integer id, BeingParams params) {
		this.id = id;

		M = params.M;
		S = params.S;

		if (bossHandle == null)
			bossHandle = bi.getOwner(this, id);
		
		burnInfo = (BeingBurnInfo)params.parameter;

		if(burnInfo != null){
			if (S >= 1.0)
				direction = movemap1[burnInfo.direction];
			if (S >= 2.0)
				direction = movemap2[burnInfo.direction];
			if (S >= 3.0)
				direction = movemap3[burnInfo.direction];	
			iNumTurn = burnInfo.iNumTurn;
			bStat = burnInfo.bStatic;
		} else	{
			if (S >= 1.0)
				direction = movemap1[Util.rnd(16)];
			if (S >= 2.0)
				direction = movemap2[Util.rnd(16)];
			if (S >= 3.0)
				direction = movemap3[Util.rnd(16)];	
			iNumTurn = 0;
			bStat = false;
			burnInfo = new BeingBurnInfo(0, direction, 0, false);
		}
		
		// home is the birth location, used by the eating and moving checks in makeTurn.
		home = bi.getPointInfo(this).getLocation();
		
		E_eat = (float) 0.6 * M;
		others = new Integer[1];
	}
}
