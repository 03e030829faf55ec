package Garlario;

import java.util.Date;

// objeto de prueba: una propiedad de cada tipo que maneja el orm
public class Persona
{
    private int id;
    private String nombre;
    private Date alta;
    public float peso;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public Date getAlta() { return alta; }
    public void setAlta(Date alta) { this.alta = alta; }
    public float getPeso() { return peso; }
    public void setPeso(float peso) { this.peso = peso; }
}
