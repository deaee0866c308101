-- The BiroSQL database of the MS SQL stand-in (stubs/birosql/BiroSqlStreznik.java): the tables and
-- columns that the import queries of MSSQL/DAO/DaoBiroSqlUvoz, the connection test and the export
-- batch of MSSQL/DAO/DaoBiroSqlIzvoz read and write, with a few rows. Product 103 is not active and
-- partner 503 has no tax number, so neither is imported; partner 504 (tax number 99999999) is the
-- export's customer.
DROP ALL OBJECTS;

CREATE TABLE Podjetje (Naziv VARCHAR(100));
INSERT INTO Podjetje VALUES ('Gostilna Pri lipi d.o.o.');

CREATE TABLE SifEnotaMere (SifEnotaMereId INT PRIMARY KEY, EM VARCHAR(10));
INSERT INTO SifEnotaMere VALUES (1, 'KOS'), (2, 'L'), (3, 'URA');

CREATE TABLE SifKlasifik (SifKlasifikId INT PRIMARY KEY, Sifra VARCHAR(20), Naziv VARCHAR(100));
INSERT INTO SifKlasifik VALUES (1, '10', 'PIJAČE'), (2, '20', 'STORITVE');

CREATE TABLE SifDavStopnja (SifDavStopnjaId INT PRIMARY KEY, Stopnja DECIMAL(6, 2));
INSERT INTO SifDavStopnja VALUES (1, 22), (2, 9.5);

CREATE TABLE SifProizvod (SifProizvodId INT PRIMARY KEY, Naziv VARCHAR(100), SifEnotaMereId INT,
    SifKlasifikId INT, Aktiven INT);
INSERT INTO SifProizvod VALUES (101, 'Kava', 1, 1, 1), (102, 'Domači sok', 2, 1, 1), (103, 'Staro pivo', 1, 1, 0);

CREATE TABLE SifProizvodCena (SifProizvodId INT, SifDavStopnjaId INT, MPCenaSIT DECIMAL(18, 4), Pogodbena INT);
INSERT INTO SifProizvodCena VALUES (101, 2, 1.40, 0), (102, 2, 3.20, 0), (103, 1, 2.50, 0);

CREATE TABLE SifStoritev (SifStoritevId INT PRIMARY KEY, Naziv VARCHAR(100), SifEnotaMereId INT,
    SifKlasifikId INT, SifDavStopnjaId INT);
INSERT INTO SifStoritev VALUES (7, 'Dostava', 3, 2, 1);

CREATE TABLE SifStoritevCena (SifStoritevId INT, CenaZDDV DECIMAL(18, 4), Pogodbena INT);
INSERT INTO SifStoritevCena VALUES (7, 12.00, 0);

CREATE TABLE SifPosta (SifPostaId INT PRIMARY KEY, Sifra VARCHAR(10), Naziv VARCHAR(50));
INSERT INTO SifPosta VALUES (1, '1000', 'Ljubljana'), (2, '2000', 'Maribor');

CREATE TABLE SifDrzava (SifDrzavaId INT PRIMARY KEY, Naziv VARCHAR(50));
INSERT INTO SifDrzava VALUES (1, 'Slovenija');

CREATE TABLE SifPartner (SifPartnerId INT PRIMARY KEY, Sifra INT, KratkiNaziv VARCHAR(50), SedezUlica VARCHAR(100),
    SedezSifPostaId INT, SedezSifDrzavaId INT, Telefon VARCHAR(30), GSM VARCHAR(30), DavStev VARCHAR(20),
    DavZavezanec INT, RokPlacila INT, Email VARCHAR(100));
INSERT INTO SifPartner VALUES
    (1, 501, 'Mlin Kos d.o.o.', 'Tržaška 12', 1, 1, '01 234 56 78', NULL, '11223344', 1, 30, 'info@mlinkos.si'),
    (2, 502, 'Vrtnarstvo Zupan s.p.', 'Ptujska 5', 2, 1, ' ', '041 555 666', '55667788', 0, 8, NULL),
    (3, 503, 'Brez davčne', 'Ptujska 7', 2, 1, NULL, NULL, NULL, 0, 0, NULL),
    (4, 504, 'Končni kupec', '', 1, 1, NULL, NULL, '99999999', 0, 0, NULL);

CREATE TABLE FaktUser (FaktUserId INT PRIMARY KEY, UporabnikIme VARCHAR(50));
INSERT INTO FaktUser VALUES (1, 'racun');

-- the year of stock is the year in which the data loads, so that the export works in any year
CREATE TABLE FaktNastavi (Nastavitev VARCHAR(50) PRIMARY KEY, Vrednost VARCHAR(300));
INSERT INTO FaktNastavi VALUES ('NastLetoZalog', CAST(YEAR(CURRENT_DATE) AS VARCHAR)), ('ZalVrstaDokPorabaId', '2'),
    ('NastPrivzetaValuta', 'EUR'), ('NastPrivzetoSkladisce', '01');

CREATE TABLE SifValuta (SifValutaId INT PRIMARY KEY, Oznaka VARCHAR(3));
INSERT INTO SifValuta VALUES (1, 'EUR');

CREATE TABLE SifSkladisce (SifSkladisceId INT PRIMARY KEY, Sifra VARCHAR(10), Naziv VARCHAR(50));
INSERT INTO SifSkladisce VALUES (1, '01', 'Glavno skladišče');

CREATE TABLE ZalVrstaDokumenta (ZalVrstaDokumentaId INT PRIMARY KEY, Sifra VARCHAR(10), Naziv VARCHAR(50));
INSERT INTO ZalVrstaDokumenta VALUES (1, 'PR', 'Prevzem'), (2, 'IZ', 'Izdaja');

CREATE TABLE ZalDokument (ZalDokumentId INT IDENTITY PRIMARY KEY, FaktUserId INT, ZalVrstaDokumentaId INT, Leto INT,
    ZapSt INT, SifPartnerId INT, DatumDok DATETIME, DatumKnjiz DATETIME, StVezaDok VARCHAR(30), DatumVezaDok DATETIME,
    SifValutaId INT, Tecaj DECIMAL(18, 6), Opomba VARCHAR(300));

CREATE TABLE ZalPozicija (ZalDokumentId INT, Pozicija INT, SifSkladisceId INT, SifProizvodId INT,
    Kolicina DECIMAL(18, 8), NabCena DECIMAL(18, 4), PRIMARY KEY (ZalDokumentId, Pozicija));
