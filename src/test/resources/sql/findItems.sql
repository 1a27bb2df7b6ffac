SELECT * FROM item WHERE createdBy = :loggedInUserId
