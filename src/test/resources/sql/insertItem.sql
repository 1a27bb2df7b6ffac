INSERT INTO item (name, createdBy, createdAt, modifiedBy, modifiedAt)
VALUES (:name, :createdBy, :createdAt, :modifiedBy, :modifiedAt)
