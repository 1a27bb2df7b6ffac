SELECT * FROM item WHERE name = :name
