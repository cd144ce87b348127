// Заглушка API игрового хоста: точка мира, как её видит существо.
package universum.bi;

public interface PointInfo {
	Location getLocation();

	float getCount(Being b); //еда в точке

	float totalMass(Being b); //масса всех в точке

	float getGrowthRate(Being b);

	Integer[] getEntities(Being b, Integer[] ids);
}
