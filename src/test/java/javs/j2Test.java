/*
 * Runs j2 inside the stub World on a 7 by 7 wrapping grid and checks its choices: birth first,
 * then eating, attacking, giving and exploring, each at the thresholds worked out in the tests'
 * numbers. place puts j2 at the centre (3,3), and afterBirth advances one turn so parent and child
 * each hold 4.9 energy of 10. Direct makeTurn calls only return j2's choice, which the world does
 * not carry out and which costs no energy. turn() applies every being's action and then charges
 * 0.1 each.
 */
package javs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import host.World;
import universum.bi.BeingParams;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;
import universum.bi.UserGameInfo;

//j2 в мире заглушки хоста, как его запускает host.World
public class j2Test {
	/**
	 * Static fields of j2 outlive each test in the same JVM, so without this reset known points,
	 * ids and the boss handle from one test would steer the next.
	 */
	@Before
	public void clearShared() {
		j2.knownPoints.clear();
		j2.knownFoodPoints.clear();
		j2.idGood.clear();
		j2.FindedREG = 0;
		j2.bossHandle = null;
	}

	private World world(String... lines) throws Exception {
		World w = new World();
		// size must come first because food and body lines index the grid it creates.
		w.read("size 7 7");
		for (String line : lines)
			w.read(line);
		return w;
	}

	private j2 place(World w) {
		j2 b = new j2();
		w.place(b, 3, 3);
		return b;
	}

	//первый ход j2 - роды, после них у него и у ребёнка по 4.9 из 10
	private j2 afterBirth(World w) throws Exception {
		j2 b = place(w);
		w.turn();
		return b;
	}

	@Test
	public void born() throws Exception {
		world("being javs.j2 3 3");
		// The first entity of a fresh World gets id 1, and a being line still goes through place,
		// so both reinit and BEING_BORN run.
		assertTrue(j2.idGood.contains(1));
		assertEquals("beingmaker", j2.bossHandle);
	}

	@Test
	public void deadLeavesIdGood() throws Exception {
		World w = world();
		afterBirth(w);
		// No food grows and nothing refills the 4.9, so the 0.1 a turn ends both beings within
		// about 49 turns; 60 allows for float rounding.
		for (int i = 0; i < 60; i++)
			w.turn();
		assertTrue(j2.idGood.isEmpty());
	}

	@Test
	public void newGame() throws Exception {
		World w = world();
		// World calls reinit only for the first being of each class, so the second place runs no
		// reinit and bossHandle can return only through the birth.
		place(w).reinit(new UserGameInfo());
		assertNull(j2.bossHandle);
		place(w);
		assertEquals("beingmaker", j2.bossHandle);
	}

	@Test
	public void hungryEats() throws Exception {
		World w = world("food 3 3 5 0");
		j2 b = afterBirth(w);
		float energy = w.getEnergy(b);
		w.turn();
		assertTrue(w.getEnergy(b) > energy);
		assertTrue(w.getPointInfo(b).getCount(b) < 5);
	}

	@Test
	public void eatsAtHomeOnlyUnder80PercentAndWhereFoodTimes7OutweighsMass() throws Exception {
		World w = world("food 3 3 5 0");
		assertEquals(EventKind.ACTION_BORN, place(w).makeTurn(w).kind());
		w = world("food 3 3 1.5 0"); //9.8 массы здесь < 7 * 1.5
		// totalMass sums both beings' energy at the point, 4.9 + 4.9 = 9.8, and 4.9 of M 10 is
		// 49%, under 80%.
		assertEquals(EventKind.ACTION_EAT, afterBirth(w).makeTurn(w).kind());
		w = world("food 3 3 1.3 0"); //9.8 > 7 * 1.3
		assertEquals(EventKind.ACTION_MOVE_TO, afterBirth(w).makeTurn(w).kind());
	}

	@Test
	public void attacksBody() throws Exception {
		World w = world("body 3 3 5");
		j2 b = place(w);
		w.turn();
		// The body is id 1 and loses S 3 of its 5 instead of j2 giving birth; bodies pay no 0.1
		// per turn, so exactly 2 remains.
		assertEquals(2, w.getMass(b, 1), 0.001);
	}

	@Test
	public void attacksNeitherOutsideMOver5To3MNorJ2NorUnder60Percent() throws Exception {
		// With M 10 these masses are exactly M/5 and 3M, so both bounds are excluded.
		String[] bodies = { "body 3 3 2", "body 3 3 30" };
		for (String body : bodies) {
			World w = world(body);
			assertEquals(body, EventKind.ACTION_BORN, place(w).makeTurn(w).kind());
		}
		World w = world();
		place(w);
		assertEquals(EventKind.ACTION_BORN, place(w).makeTurn(w).kind());
		w = world();
		j2 b = afterBirth(w);
		// 4.9 of 10 is 49%, under the 60% needed to attack this body of 5.
		w.read("body 3 3 5");
		assertEquals(EventKind.ACTION_MOVE_TO, b.makeTurn(w).kind());
	}

	@Test
	public void givesBirth() throws Exception {
		World w = world();
		j2 b = afterBirth(w);
		assertEquals(2, w.getPointInfo(b).getEntities(b, null).length);
	}

	@Test
	public void childGets12And2Point4PastTurn150() throws Exception {
		World w = world();
		j2 b = place(w);
		// The world never advances here, so its turn counter does not move and j2's BORN events
		// are not carried out, leaving energy at 10.
		for (int i = 0; i < 149; i++)
			b.makeTurn(w);
		BeingParams bp = (BeingParams) b.makeTurn(w).param();
		assertEquals(10, bp.M, 0);
		assertEquals(3, bp.S, 0);
		bp = (BeingParams) b.makeTurn(w).param();
		assertEquals(12, bp.M, 0.001);
		assertEquals(2.4, bp.S, 0.001);
	}

	@Test
	public void gives() throws Exception {
		World w = world("body 3 3 1");
		j2 b = place(w);
		for (int i = 0; i < 151; i++)
			b.makeTurn(w);
		// After the 151 calls, the first world turn makes a child with M 12, and the parent's
		// energy falls 4.9, 3.8, 2.7, 1.6, which is under 2.5.
		for (int i = 0; i < 5; i++)
			w.turn();
		//после родов 3 раза по 1 от j2 с M 10, пока энергия выше 25% M; ничего от ребёнка с M 12
		assertEquals(4, w.getMass(b, 1), 0.001);
	}

	@Test
	public void givesNeitherToItselfNorBeforeTurn152() throws Exception {
		World w = world();
		j2 b = place(w);
		w.read("body 3 3 1");
		// Here j2 is id 1 and the body id 2, the reverse of gives; mass 1 is below M/5 = 2, so
		// there is no attack either.
		for (int i = 0; i < 151; i++)
			b.makeTurn(w);
		w.turn();
		// This is j2's 153rd call, the same count at which it gives in the gives test.
		assertEquals(EventKind.ACTION_MOVE_TO, b.makeTurn(w).kind());
		w = world("body 3 3 1");
		assertEquals(EventKind.ACTION_MOVE_TO, afterBirth(w).makeTurn(w).kind());
	}

	@Test
	public void foragesNextDoor() throws Exception {
		World w = world("food 4 4 1 0");
		j2 b = afterBirth(w);
		w.turn();
		// Only (4,4) holds food, one diagonal step away, so a count of 1 shows b stands there and
		// has not eaten yet.
		assertEquals(1, w.getPointInfo(b).getCount(b), 0);
	}

	@Test
	public void exploresUnknownPoint() throws Exception {
		World w = world();
		j2 b = afterBirth(w);
		// With S 3 on the wrapping 7 by 7 grid, reach lists all 48 other cells once, row by row
		// from dy -3, skipping the centre; index 1 is (1,0).
		List reach = w.getReachableLocations(b);
		Location unknown = (Location) reach.remove(1);
		j2.knownPoints.addAll(reach);
		w.turn();
		// assertSame holds because World keeps one Point object per cell and hands out that same
		// object.
		assertSame(unknown, w.getPointInfo(b).getLocation());
		//при S 3 ищет по movemap3: точка 21 или 47, которой нет в movemap1, не по направлению
		w = world();
		b = afterBirth(w);
		reach = w.getReachableLocations(b);
		j2.knownPoints.clear();
		// This direct call is not carried out, so b is still at (3,3) for the next turn.
		int dir = reach.indexOf(b.makeTurn(w).param()); //пока всё неизвестно, идёт по направлению
		// In that order index 21 is (0,3) and 47 is (6,6); whichever j2 did not pick first stays
		// unknown.
		unknown = (Location) reach.remove(dir == 21 ? 47 : 21);
		j2.knownPoints.addAll(reach);
		w.turn();
		assertSame(unknown, w.getPointInfo(b).getLocation());
	}

	@Test
	public void exploresOnWhenAllReachableAreKnown() throws Exception {
		World w = world();
		j2 b = afterBirth(w);
		List reach = w.getReachableLocations(b);
		j2.knownPoints.addAll(reach);
		Event ev = b.makeTurn(w);
		assertEquals(EventKind.ACTION_MOVE_TO, ev.kind());
		assertTrue(reach.contains(ev.param()));
	}
}
