import Garlario.orm_bd;
import java.util.Date;
import java.util.List;

/* Ejemplo de un programa que usa el orm: lista los productos y busca uno por su codigo
 * --------------------------------------
 *  java -cp "target/classes:target/dependency/*" ejemplo/Ejemplo.java "jdbc:postgresql://localhost/postgres;postgres"
 */
public class Ejemplo
{
    /**
     * Bean the orm reads and fills by property name; stored queries refer to these properties
     * through their tags and result columns.
     */
    public static class Producto
    {
        private int codigo;
        private String nombre;
        private Date fecha;
        private float precio;

        public int getCodigo() { return codigo; }
        public void setCodigo(int codigo) { this.codigo = codigo; }
        public String getNombre() { return nombre; }
        public void setNombre(String nombre) { this.nombre = nombre; }
        public Date getFecha() { return fecha; }
        public void setFecha(Date fecha) { this.fecha = fecha; }
        public float getPrecio() { return precio; }
        public void setPrecio(float precio) { this.precio = precio; }

        @Override
        public String toString()
        {
            return codigo + " | " + nombre + " | " + fecha + " | " + precio;
        }
    }

    public static void main(String[] args) throws Exception
    {
        orm_bd bd = new orm_bd();
        // The argument follows the run line above, "url;user" with an optional ";password";
        // running without it throws ArrayIndexOutOfBoundsException.
        bd.establecerConexion(args[0]);

        // The first Producto supplies any tag values; the second is the type each row is built as.
        List lista = bd.ejecutarLista("producto", "todos", new Producto(), new Producto());
        for (Object producto : lista)
        {
            System.out.println(producto);
        }

        Producto entrada = new Producto();
        entrada.setCodigo(2);
        Producto salida = new Producto();
        // salida is filled in place, while entrada's codigo 2 is the value for a #codigo# tag in
        // the stored query.
        bd.ejecutarObjeto("producto", "por_codigo", entrada, salida);
        System.out.println("codigo 2: " + salida);

        bd.cerrar();
    }
}
