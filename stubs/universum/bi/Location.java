// Заглушка API игрового хоста: место точки; хост держит один объект на точку.
package universum.bi;

public class Location {
	public final int x, y;

	public Location(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
