-- datos del ejemplo: la tabla del objeto Producto, unas filas y sus consultas guardadas en __orm
create table producto
(
    codigo integer primary key,
    nombre varchar(50),
    fecha  timestamp,
    precio real
);

insert into producto (codigo, nombre, fecha, precio) values
    (1, 'Quinua', '2026-01-05 10:00:00', 12.5),
    (2, 'Mani', '2026-02-10 08:30:00', 20),
    (3, 'Cafe', '2026-03-15 16:45:00', 35.75);

insert into __orm (nombre_consulta, dominio, consulta, id_estado) values
    ('todos', 'producto', 'select codigo, nombre, fecha, precio from producto order by codigo', 'A'),
    ('por_codigo', 'producto', 'select codigo, nombre, fecha, precio from producto where codigo = #codigo#', 'A');
