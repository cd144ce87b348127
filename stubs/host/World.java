// Заглушка игрового хоста: загружает существ по имени класса и играет партию на мире из файла.
package host;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import universum.bi.Being;
import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;
import universum.bi.PointInfo;
import universum.bi.UserGameInfo;

public class World implements BeingInterface {
	//точка мира: и её место, и то, что о ней видит существо
	private class Point extends Location implements PointInfo {
		float food, rate;
		List ids = new ArrayList(); //кто здесь, по порядку прихода

		Point(int x, int y) {
			super(x, y);
		}

		public Location getLocation() {
			return this;
		}

		public float getCount(Being b) {
			return food;
		}

		public float totalMass(Being b) {
			float m = 0;
			for (Iterator it = ids.iterator(); it.hasNext();)
				m += ((Entity) entities.get(it.next())).energy;
			return m;
		}

		public float getGrowthRate(Being b) {
			return rate;
		}

		public Integer[] getEntities(Being b, Integer[] a) {
			return (Integer[]) ids.toArray(a == null ? new Integer[0] : a);
		}
	}

	//существо или неподвижное тело (being == null)
	private class Entity {
		Integer id;
		Being being;
		Point at;
		float M, S, energy;
	}

	private int w, h, turn, lastId;
	private Point[][] grid;
	private Map entities = new LinkedHashMap(); //id -> Entity, по порядку id
	private Map byBeing = new HashMap(); //Being -> Entity
	private Set started = new HashSet(); //классы, получившие reinit

	public static void main(String[] args) throws Exception {
		World world = new World();
		for (Iterator it = Files.readAllLines(Paths.get(args[0])).iterator(); it.hasNext();)
			world.read((String) it.next());
		for (int i = Integer.parseInt(args[1]); i > 0; i--)
			world.turn();
		int beings = world.byBeing.size();
		System.out.println("beings " + beings + ", bodies " + (world.entities.size() - beings));
	}

	public void read(String line) throws Exception {
		String[] a = line.replaceAll("#.*", "").trim().split("\\s+");
		switch (a[0]) {
		case "size":
			w = Integer.parseInt(a[1]);
			h = Integer.parseInt(a[2]);
			grid = new Point[w][h];
			for (int x = 0; x < w; x++)
				for (int y = 0; y < h; y++)
					grid[x][y] = new Point(x, y);
			break;
		case "food":
			Point p = grid[Integer.parseInt(a[1])][Integer.parseInt(a[2])];
			p.food = Float.parseFloat(a[3]);
			p.rate = Float.parseFloat(a[4]);
			break;
		case "being":
			Being b = (Being) Class.forName(a[1]).getDeclaredConstructor().newInstance();
			place(b, Integer.parseInt(a[2]), Integer.parseInt(a[3]));
			break;
		case "body":
			float m = Float.parseFloat(a[3]);
			add(null, grid[Integer.parseInt(a[1])][Integer.parseInt(a[2])], m, 0, m);
			break;
		}
	}

	public void place(Being b, int x, int y) {
		if (started.add(b.getClass()))
			b.reinit(new UserGameInfo());
		BeingParams bp = b.getParams();
		born(b, grid[x][y], bp, bp.M);
	}

	private Entity add(Being b, Point at, float M, float S, float energy) {
		Entity e = new Entity();
		e.id = ++lastId;
		e.being = b;
		e.at = at;
		e.M = M;
		e.S = S;
		e.energy = energy;
		entities.put(e.id, e);
		at.ids.add(e.id);
		if (b != null)
			byBeing.put(b, e);
		return e;
	}

	private void born(Being b, Point at, BeingParams bp, float energy) {
		Entity e = add(b, at, bp.M, bp.S, energy);
		b.processEvent(this, new Event(EventKind.BEING_BORN, bp));
		say(e, "BEING_BORN M " + bp.M + " S " + bp.S);
	}

	public void turn() throws Exception {
		turn++;
		for (Iterator it = new ArrayList(entities.values()).iterator(); it.hasNext();) {
			Entity e = (Entity) it.next();
			if (e.being != null)
				act(e, e.being.makeTurn(this));
		}
		for (Iterator it = new ArrayList(entities.values()).iterator(); it.hasNext();) {
			Entity e = (Entity) it.next();
			if (e.being != null)
				e.energy -= 0.1;
			if (e.energy <= 0) {
				say(e, "BEING_DEAD");
				if (e.being != null)
					e.being.processEvent(this, new Event(EventKind.BEING_DEAD, null));
				entities.remove(e.id);
				byBeing.remove(e.being);
				e.at.ids.remove(e.id);
			}
		}
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				grid[x][y].food += grid[x][y].rate;
	}

	private void act(Entity e, Event ev) throws Exception {
		if (ev == null)
			return;
		Object p = ev.param();
		Entity o = (Entity) entities.get(p);
		String res = p + " failed";
		switch (ev.kind()) {
		case ACTION_EAT:
			float eat = Math.max(0, Math.min(Math.min((Float) p, e.at.food), e.M - e.energy));
			e.at.food -= eat;
			e.energy += eat;
			res = "ate " + eat;
			break;
		case ACTION_MOVE_TO:
			if (around(e.at, (int) e.S).contains(p)) {
				e.at.ids.remove(e.id);
				e.at = (Point) p;
				e.at.ids.add(e.id);
				res = "moved";
			}
			break;
		case ACTION_ATTACK:
			if (o != null && o.at == e.at) {
				float took = Math.min(e.S, o.energy);
				o.energy -= took;
				e.energy += took;
				res = p + " took " + took;
			}
			break;
		case ACTION_GIVE:
			if (o != null && o.at == e.at) {
				float gave = Math.min(ev.amount(), e.energy);
				e.energy -= gave;
				o.energy += gave;
				res = p + " gave " + gave;
			}
			break;
		case ACTION_BORN:
			float half = e.energy / 2;
			e.energy -= half;
			res = "child " + (lastId + 1);
			born(e.being.getClass().getDeclaredConstructor().newInstance(), e.at, (BeingParams) p, half);
			break;
		}
		say(e, ev.kind() + " " + res);
	}

	private void say(Entity e, String what) {
		System.out.printf("%d %d %s %.2f %s%n", turn, e.id, e.at, e.energy, what);
	}

	private Entity of(Being b) {
		return (Entity) byBeing.get(b);
	}

	private List around(Point p, int r) {
		List l = new ArrayList();
		for (int dy = -r; dy <= r; dy++)
			for (int dx = -r; dx <= r; dx++)
				if (dx != 0 || dy != 0)
					l.add(grid[Math.floorMod(p.x + dx, w)][Math.floorMod(p.y + dy, h)]);
		return l;
	}

	public PointInfo getPointInfo(Being b) {
		return of(b).at;
	}

	public float getEnergy(Being b) {
		return of(b).energy;
	}

	public float getMass(Being b, Integer id) {
		Entity e = (Entity) entities.get(id);
		return e == null ? 0 : e.energy;
	}

	public List getNeighbourInfo(Being b) {
		return around(of(b).at, 1);
	}

	public List getReachableLocations(Being b) {
		return around(of(b).at, (int) of(b).S);
	}

	public void log(Being b, String text) {
		say(of(b), text);
	}

	public Integer getId(Being b) {
		return of(b).id;
	}

	public Object getOwner(Being b, Integer id) {
		Entity e = (Entity) entities.get(id);
		return e == null || e.being == null ? null : e.being.getOwnerName();
	}
}
