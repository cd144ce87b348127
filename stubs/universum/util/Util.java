// Заглушка API игрового хоста: случайные числа.
package universum.util;

import java.util.Random;

public class Util {
	static Random random = new Random();

	public static float frnd() {
		return random.nextFloat();
	}

	public static int rnd(int n) {
		return random.nextInt(n);
	}
}
