// Заглушка API игрового хоста: параметры существа при рождении.
package universum.bi;

public class BeingParams {
	public float M; //масса
	public float S; //мощность, она же дальность хода
	public Object parameter; //что родитель передаёт ребёнку

	public BeingParams(float M, float S) {
		this.M = M;
		this.S = S;
	}

	public BeingParams clone() {
		BeingParams bp = new BeingParams(M, S);
		bp.parameter = parameter;
		return bp;
	}
}
