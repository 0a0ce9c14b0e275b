-- libro_v01.sqlite
CREATE TABLE chapters (p_code INTEGER PRIMARY KEY, section INTEGER, title TEXT, title_en TEXT);
CREATE TABLE images (sid INTEGER PRIMARY KEY, filename TEXT, p_code INTEGER, image_code INTEGER,
                     kaisetu TEXT, kaisetu_en TEXT);
CREATE TABLE details (image_no INTEGER, name TEXT, name_en TEXT, no TEXT);
-- libroindex_v13.sqlite
CREATE TABLE wordindex (sid INTEGER PRIMARY KEY, indexkey TEXT, name TEXT, filename TEXT);
-- pic.sqlite: f is the picture's name, r its file in pics/, d what kind of picture it is.
CREATE TABLE pic (f TEXT, d TEXT, r TEXT);
