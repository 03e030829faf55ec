-- esquema de Garlario: consultas guardadas por nombre y dominio; id_estado 'A' = activa
create table if not exists __orm
(
    nombre_consulta varchar(100) not null,
    dominio         varchar(100) not null,
    consulta        text         not null,
    id_estado       char(1)      not null default 'A'
);
