package app.hashtags;

// Hashtag sets, one space-separated string per theme, ready to paste under a post.
public class HashtagLists{

	//Pop star hashtags
	public static final String [] hashtags={
			//Ariana Grande
			 "#ariana #arianagrande #grande #beautiful #pretty #cute #gorgeous #instagood #instaariana #instagrande #photooftheday #actress #arianator #victorious #redhair #teamariana #catvalentine #caterinavalentine #caterina #cat",
			 //Demi Lovato
			 "#demilovato #demi #lovato #demetria #lovatics #lovatic #lovaticforever #ddlovato #devonne #staystrong #beautiful #cute #instagood #pretty #giveyourheartabreak #skyscraper #gorgeous #hair #love #cutie #beauty",
			 //Selena
			 "#selenagomez #selena #gomez #selly #sel #selenamariegomez #TFLers #beautiful #cute #instagood #pretty #gorgeous #hair #selenator #selenators #sellyselena #bestoftheday #selala #love #cutie #pickles #wowp #wizardsofwaverlyplace #beauty",
			 //Rihanna
			 "#rihanna #singer #rihannanavy #navy #rihannanavi #rihannafenty #TFLers #rihannadiamonds #instagood #diamonds #unapologetic #riri #photooftheday #music #pop #robyn #fenty #rih #rihnavy #beautiful #pretty #robynfenty",
			  //DRAKE
			  "#drake #drizzy #drizzydrake #drakequotes #ymcmb #ovoxo #ovo #xo #teamdrizzy #teamdrake #instadrake #instagood #yolo #takecare #headlines #music #beat #photooftheday #rap #hiphop #rapper #youngmoney #artist",
			  //Niall Horan
			  "#niallhoran #niall #horan #onedirection #1d #directioner #1direction #hot #love #cute #happy #boys #guys #nialler #niallerhoran #photooftheday #niallerwins #niallers #guy #instagood #nialljameshoran #niallisbeautiful #nialhoranfacts #niallimagine #niallisperfect",
			  //Taylor Swift
			  "#taylor #swift #taylorswift #music #TFLers #country #singer #singing #song #instagood #swifties #sweet #cute #beautiful #love #girl #pretty #swiftie #flawless #photooftheday #awesome #tswift #lovesong",
			  //LEEYUMMM-Liam payne
			  "#liampayne #liam #payne #onedirection#1d #directioner #1direction #photooftheday#leeyum #leeyumm #leeyumpayne #brilliam #hot #love #instagood #cute #happy #boys #guys",
			  //JUSTIN BIEBS
			  "#justin #bieber #bieberfever#TFLers #beiber #beiberfever #justinbieberswag #hot #cool #boyfriend #justindrewbieber #instagood #photooftheday #juju #justinb #justindb #justinb #forever #biebs #neversaynever #belieber #believe #believetour #bieberlove",
			  //onedirection
			  "#onedirection #harrystyles #niallhoran #zaynmalik #louistomlinson #liampayne #1d #directioner #1direction #niall #harry #zayn #liam #louis #leeyum #zjmalik #iphonesia #hot #love #cute #happy #beautiful #boys #guys #instagood #photooftheday",
			  
			//Popular Celebrity hashtags
			"#cairofilmfestival #celebrity #tunisianactress #redcarpet #kaleycuoco #love #instagood #photooftheday #beautiful #tbt #happy #cute #fashion #followme #me #follow #like4like #picoftheday #selfie #summer #friends #instadaily #girl #fun #repost #art #smile #tagsforlikes #instalike #food",
			"#nature #style #family #igers #polarplunge #kimkardashian #hollywood #actor #actress #cinema #movie #film #superstar #greatmovies #greatmovie #greatactor #movienews #model #movies #movielover #cinemalovers #follow\uff4de #curves #actresses #actors #theacademy #instamovies #instafilm #behindthescenes #instacinema",
		//Model Hashtags
        //Celebrity hashtags
					//Modeling hashtags
					"#vip #janesinner #wig #modellife #femalemodels #modelling #fitmodel #supermodel #modelphotography #fashionmodel #modelingagency #altgirl #celebrities #celeb #famous #celebritystyle #celebritynews #star #instaitalia #ig_milan #ig_italy #italy_vacations #loves_madeinitaly #jinglemybells #iranianactrees #followforfollow #losangeles #best #instagram #post",
						//beauty oriented modeling hashtags
						"#reductive #yass #enperra #elegant #slay #dark #fancy #fashionmen #king #creative #vouge #vougemagazine #vougemodel #mensfashion #menstyle #menshaircut #mood #makeup #weddingmakeup #beautifulgirls #eye #eyeliner #bellahadid #lashes #lashed #atlnailtech #atlanta #georgia #atllashextentions #minklashes",
							"#minks #browlounge #minkvolumelashes #nailjunkie #blingnails #nailitmag #cutenails #brandme #blackgirlsdonails #blackgirlmagic #gelpolish #3d #nailart #luxurious #prettyhustle #shawnmendes #shawnpeterraulmendes #shawny #shawnmendespicture #omg #hot #perfect #sexy #handsome #mendesarmy #photoshoot #stripes #shawnmendesisbae #shawnmendesislife #red",
						 "#jawline #tour #idol #goals #goals❤️ #raveenatandon #beauty #bollywoodstar #bollywoodstyle #celeblifestyle #celebgram #bollywoodinsta #bollywoodgram #bollyglam #bollywoodworld #glamour #celebritystatus #bollywooddiva #celebrityblogger #celebritygossip #celebritylooks #celebritycrush #celebritylife #fanboys #fangirls #fans #probing #privacy #staring #augustalsina",
						 "#viral #explorepage #trending #theshaderoom #tattoos #skittlesi #beyourself #qal #queen #queenbert #adamlambert #adammitchellambert #adamlambertfans #queenadamlambert #glamberts #polishglambert #glamily #concertoutfit #outfitgoals #gold #tattoosi #cool #swag #handsomeboy #cutie #pretty #sexyboy #gorgeous #amazing #inspiration",
						//relationship Oreinted celebrity marketing hashtags
						"#hairstyle #styleadam #comment #fashionthe #blackmen #blackwomen #whitemen #whitewomen #blackwomendatingwhitemen #blackandwhite #dous #bwwm #bgwg #blackguywhitegirl #blackmanwhitewoman #luxurylifestyle #datenight #luxurywatch #tinder #flirtygirl #sydneygirl #luxurylife #luxurystyle #luxury #kiss",
							"#goodmorningpost #recentevent #showstoppers #maa #silverjubilee #music #space #club #chilling #clubbing #dance #allnight #letsgetitstarted #gogo #weekend #night #dj #celebration #party #астана #iconmusic #astanagram #юлианнакараулова #тынетакой #караулова #anushkasharma #viratkohli #bride #viratanushka #bollywood",
					
						//wedding celebrity and entertainment hashtags
						"#bridetobe #dream #wedding #love #sangeetready #simplistic #gujjuwedding #brisbane #christmas #christmasfun #picnic #festive #familyfun #weddingparty #groom #hair #happy #happiness #engagment #forever #weddingdress #weddinggown #weddingcake #family #smiles #together #ceremony #romance #marriage #weddingday",
							"#flowers #celebrate #instawed #congrats #mcfc #mancity #manchestercity #manchester #city #photo #photography #photographer #fun #friends #big6 #marcmarquez #mm93 #alexmarquez #am73 #motogp #ranbirkapoor #virushka #ranushka #virushkaforever #lovegoals #couplegoals #ayan #alizeh #aedilhaimushkil #adhm",
							
							"#lovebirds #cute #anushkasharmafans #instagood #picoftheday #photooftheday #kareenakapoor #katrinakaif #aliabhatt #sraddhakapoor #deepikapadukone #gainfollowers #fanlove #fangirl #survivingnursingschool #mimosasplease #christmasdecorations #winter #style #stylish #decor #events #event #beauty #beautiful #pretty #swag #fashion #livingroom #girls",
						
					"#design #decoration #cumpleanos #navidad #outfit #elegant #eventos #celebrar #interiordesign #yummy #dessert #chiil #pineapple #icecream #nuts #honey #sweets #instaphoto #compleanno #birthday #happybirthday #candlelight #onemore #instagram #instalike #instadaily #instabirthday #joy #amazing #kindness",
					
							
							"#laughter #santa #santaclaus #happyholiday #seasongreetings #happyholidays #christmastree #christmastime #peace #smile #master_shots #christmaslights #goodvibes #positivevibes #joyful #angel #star #life #fashionista #fashionblogger #fashionblog #fashionable #fashionstyle #clothes #tbt #instafashion #instafollow #followonfb #fashiongram #trending",
							
							"#throwbackthursday #blue #designing #designers #quality #fashiondesigner #creative #travel #india #festivalfashion #festival #men #women #kids #wishes #fashioninsta #transformation #summerbody #sexy #girlboss #transformationtuesday #newmom #healthsupplements #tgit #weightlossjourney #gifts #itsbettertogivethantoreceive #newday #merrychristmas #holidays",
							
							"#grandopening #giveaway #christmascelebration #summerbodiesaremadeinthewinter #bodycontouring #bodycontouringwraps #defininggel #nomorestretchmarks #nomorecellulite #nomorewrinkles #bodycontouringgel #ladies #tonight #kersche #allineed #freestylefootball #freestylesoccer #show #xmas #weihnachtsfeier #football #soccer #fussball #skills #tricks #askö #freestyle #austria #linz #weihnachten",
							
							"#freestyler #wien #vienna #achristmasmelody #newyearsday #instafood #buchedenoel #noel #tot #tuesday #tuesdaymorning #tonguesouttuesday #nomorecone #coneofshame #puppy #goldendoodle #dogsofinstagram #igdogs #dogsofig #doodlelife #mixedbreeds #cutepuppy #goldendoodlesofinstagram #goldendoodles #fluffy #boop #tonguesout #lovepuppies #pups #distance",
							
							"#training #run #explorecanada #canada #igerscanada #ohcanada #ig_canada #snapshot_canada #tourcanada #enjoycanada #seetorontonow #toronto #toronto_insta #torontolife #torontophoto #torontophotography #torontophotographer #igerstoronto #yyz #thesix #the6ix #the6 #tdot #wanderlust #exploretoronto #royalontariomuseum #advance #believe #fresher #art",
							
							"#aboutlastnight #neworleans #christmas #somuchfun #holiday #beauty #celebrate #ilovechristmas #holidayseason #lifestyle #beyou #beautiful #travel #livelife #getfit #lovewhatyoudo #bodypositive #fit #italiangirl #playboy #playmate #elopement #lovers #elope #weddingphotographer #destinationwedding #destinationphotographer #weddingphoto #videographer #wedding",
							
							"#photographer #weddingdress #weddingvideo #marriage #weddingvideographer #bridetobe #laugh #marry #hipster #blessed #lacedress #eloping #surprise #water #mixedrelationship #interracialdating #interracial #interraciallove #interracialcouple #interracialrelationship #interracialrelationships #multicultural #mixedracecouple #biracial #mixed #nofilter #swirlnation #romance #love #forever",
							
							"#like4like #smile #family #follow4follow #cool #swirl #swirlers #cutecouple #larryalan #photography #photo #shooting #sweater #kneehighs #balloons #ifeelold #yellow #birthdaythis #200k #kjøkken #kitchendesign #kitcheninspo #kitchen #cozyhome #moderndesign #minimalistic #luxury #scandinavianhome #scandinaviandesign #passion4interior",
							
							"#homedecor #homestyling #interiorinspiration #interiorinspo #decoração #nordiskehjem #interior123 #bobedredk #💐💍 #bride #groom #party #weddingparty #instatags4likes #celebration #bridesmaids #happy #happiness #unforgettable #weddinggown #weddingcake #smiles #together #ceremony #weddingday #flowers #instawed #instawedding #birthday #bday",
							
							"#instabday #bestoftheday #birthdaycake #cake #friends #photooftheday #instagood #candle #candles #young #old #years #instacake #happybirthday #instabirthday #born #engagement #babyshower #instadaily #brideandgroom #gift #design #handmade #tasarım #nikahşekeri #nikah #nişan #mutluluk #düğün #colorful",
							
							"#tasarımürünler #bebekşekeri #organizasyon #sukulent #scarlets #happynationalday #nationalday #behappy #celebrateeveryday #discovernewthings #princess #perfectdesign #diamondring #jewelleryaddicted #limitededition #couture #men #model #fashion #pfw #boy #swaroski #womenstyle #belt #tasarimyuzuk #sparkling #yüzük #ring #congrats #congratulations",
							
							"#hola #thursday #better #hustle #booze #mexican #delights #thirstythursdays #place #great #selection #beverages #best #favorite #entree #margaritas #tequilas #beers #drink #munch #full #hydrated #vanalstyne #newcollection #hair #makeup #bridal #style #bridalmakeup #inspiration",
							
							"#moment #pose #portrait #sweet #girl #photoshoot #canon #italiai #gordonparks #beautifulhumanbeing #happybornday #thankyou #appreciatehim #likenoother #blackandwhitephotography #blackandgifted #blackexcellence #melanin #parasiempre #champagne #winning #whatdoesntkillyoumakesyoustronger #rostock #piperheidsieck #weihnachtsdeko #weihnachten #weihnachtszeit #2017 #mv #mvtutgut",
							
							"#meckpomm #glühwein #drinks #alone #relaxing #xmas #untilnextweek #happydance #familywelcome #dogs #life #portrait_vision #ig_portrait #dogsofinstagram #tinsel #fun #funtimes #portraitmood #portraitphotography #instaportrait #portraitpage #instamoments #candidmoments #cute #forgiveness #photographyeveryday #familytime #our_everyday_moments #pet #festive",
							
							
					
							"#🍾 #sparkilingwine #cava #spain #brut #organic #youthful #ithaca #bubbly #cork #corkscrew #ithacacollege #ithacagram #cornelluniversity #shoplocal #organicbooze #drinkwell #pop #fizz #afforableluxury #miami #miamibeach #southbeach #sobe #mia #miaminightlife #miaminights #promoter #vip #bottleservice",
							
							"#celebrat #hilo #clubedaluluzinha #noitepaulistana #selfcrush #outday #colour #fun #love #masti #dhamal #birthdaygirl #vergo #mynight #wedding #happy #birthday #3 #sun #bigboy #bday #party #bestoftheday #birthdaycake #happybirthday #family #repost #sp #sp❤️ #respost",
							
							
							
							"#marinaruybarbosa #camilacoutinho #inverno #latepost #enjoy #friends #celebrate #26 #christmasparty #celebrating #fun #girlsparty #nellycom #partylook #dresses #christmastime #friends #happythanksgiving #familyhappy #happythanksgivingi #thanksgiving #birthday #family #thankful #begrateful #love #lifestyle #holidayseason #bepositive #diadeacciondegracias #gratitude #holidays #celebration #turkey #traditionalfood #youngindia #spirit #pareshkamath",
							
							
							"#birthdaycelebration #belatedbirthday #scorpio #november #birthday #celebration #happymoments #uncle #nephew #niece #birthdaycake #birthdayboy #happybirthday #firstbirthday #turningone #1stbirthday #mamablogger_de #happymommy #happybaby #familylife #familyfirst #cake #milestones #meilensteine #myboy #blessed #gameday #happybirthdaytome #strangerthings #happymoment",
							
							"#lbc #losangeles #travis #18andover #thebelascotheater #power106 #dtla #rsvp #ticketsale #liveevent #la #nightclub #nightshow #ucla #usc #theobservatory #theyosttheater #staplescenter #rj #hoescomeeasy #luresaturdays #litsaturdays #hollywoodnightlife #birthdaypackages #birthdayplanner #tbt #tennessee #montain #cabin #besttimeoftheyear",
							
							"#xmas #freshcut #fashion #13yearsold #driving #mercedes #happy #cars #proudmummy #gopro #technology #iphone #brooklands #sabíasqué #invitacion #invitaciones #invitacionespersonalizadas #video #videos #videogram #videooftheday #digitalinvitation #tarjetas #cumpleaños #party #partyideas #videoart #instaparty #partykids #fiesta",
							
							"#fiestas #fiestasinfantiles #kids #kidsparty #kidstagram #kidsbirthday #birthdaycard #birthdayparties #birthdaycelebrationmy #30th #biglove #sister #siblingswe #pink #pastel #pastelpink #pinklove #pastelcolours #pinkinspo #pinkcake #cakeart #cakedecorating #sweetooth #dessert #baker #baking #cakemaker #roses #buttercream #beautiful",
							"#foodporn #floral #floralcake #cakesofinstagram #delicious #piping #l4l #f4f #happybirthdaymylove #boys #men #metoo #sexy #hot #westberlin #berlin #instagood #instadaily #charlottenburg #love #fun #hbd🎂 #qdb #lesouk #nycrestaurants #nycrestaurant #nycevents #nycnightlife #champagnepapi #champangethursday",
							
							"#oneyearanniversary #nychiphop #manhattan #queensny #soho #lounge #crustnation #nycdjs #nycfood #nycblogger #djlife #lesouknyc #greenwichvillage #lesoukharem #lesouklesouk #nycbirthday #drakebirthday #highfive #smilemore #surprisedeliverymalaysia #hadiahharijadi #explosionbox #wonderwrap #surprisedeliveryselangor #szpitalna1 #alwaysandforever #technosoul #shinebright #tonight #holo",
							"#nokfromthefuture #mokuba #700mainst #fanpage #mikesinger #lukasrieger #cloudrap #instagram #lennon #hydra #fly #dog #pappy #lab #labrador #labradorretriever #goodboy #doggychristmas #dogmom #dogmodel #colliemix #spanielmix #help #wrap #christmas #presents #springerspaniel #bordercollie #pogo #cat"

        };

}
