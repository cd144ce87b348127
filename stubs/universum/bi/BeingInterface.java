// Заглушка API игрового хоста: то, что хост даёт существу при каждом вызове.
package universum.bi;

import java.util.List;

public interface BeingInterface {
	PointInfo getPointInfo(Being b);

	float getEnergy(Being b);

	float getMass(Being b, Integer id);

	List getNeighbourInfo(Being b);

	List getReachableLocations(Being b);

	void log(Being b, String text);

	Integer getId(Being b);

	Object getOwner(Being b, Integer id);
}
